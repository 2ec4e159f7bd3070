/*
 * Measures the screen size in pixels for an activity. It reads DisplayMetrics first, then the
 * display's real size, which replaces those values when available. A null activity or missing
 * window manager gives 0 by 0.
 */
package ru.welsavia.channelone.tv1player.util

import android.app.Activity
import android.graphics.Point
import android.util.DisplayMetrics
import android.util.Log
import android.view.Display

internal object ScreenResolutionUtils {
    fun detectScreenResolution(activity: Activity?): ScreenResolution {
        var widthPixels = 0
        var heightPixels = 0

        activity?.apply {
            val windowManager = activity.windowManager ?: return@apply
            val display = windowManager.defaultDisplay

            val displayMetrics = DisplayMetrics()
            display.getMetrics(displayMetrics)

            widthPixels = displayMetrics.widthPixels
            heightPixels = displayMetrics.heightPixels

            // includes window decorations (statusbar bar/menu bar)
            try {
                val realSize = Point()
                // The method is looked up by reflection. If the lookup or call throws, a warning
                // is logged and the DisplayMetrics size from above is kept.
                val getRealSize = Display::class.java
                    .getMethod("getRealSize", Point::class.java)

                getRealSize(display, realSize)

                widthPixels = realSize.x
                heightPixels = realSize.y
            } catch (e: Exception) {
                Loggi.log(
                    Log.WARN,
                    "SCREEN_RESOLUTION",
                    "Get screen resolution error. Because ${e.cause}"
                )
            }
        }

        return ScreenResolution(widthPixels, heightPixels)
    }

    data class ScreenResolution(
        val widthPixels: Int,
        val heightPixels: Int
    )
}
