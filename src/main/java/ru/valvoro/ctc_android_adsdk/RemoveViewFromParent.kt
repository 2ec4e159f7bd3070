/*
 * Detaches the view from its parent, returning null when the view is null or its parent is not a
 * ViewGroup.
 */
package ru.valvoro.ctc_android_adsdk

import android.view.View
import android.view.ViewGroup

suspend fun removeViewFromParent(view: View?): Unit? =
        (view?.parent as? ViewGroup)?.removeView(view)
