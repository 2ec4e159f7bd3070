package ru.obsavel.android.tv.tools

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import ru.obsavel.android.config.SharedAppConfigDefaults
import ru.obsavel.android.dao.SettingsRepository

/**
 * The start command (README): starts the app as the system does, by the launcher intent of the manifest (or with
 * a deep link's data), prints what the screen shows and writes a PNG of it, then sends each remote key or text
 * read from standard input to the focused window and prints the screen again. Runs inside RoboMain's sandbox:
 * RoboMain ru.obsavel.android.tv.tools.Start [deep link] [png path]
 */
object Start {
    private val keys = mapOf(
        "up" to KeyEvent.KEYCODE_DPAD_UP, "down" to KeyEvent.KEYCODE_DPAD_DOWN,
        "left" to KeyEvent.KEYCODE_DPAD_LEFT, "right" to KeyEvent.KEYCODE_DPAD_RIGHT,
        "center" to KeyEvent.KEYCODE_DPAD_CENTER, "back" to KeyEvent.KEYCODE_BACK,
    )
    private val moves = mapOf(
        KeyEvent.KEYCODE_DPAD_UP to View.FOCUS_UP, KeyEvent.KEYCODE_DPAD_DOWN to View.FOCUS_DOWN,
        KeyEvent.KEYCODE_DPAD_LEFT to View.FOCUS_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT to View.FOCUS_RIGHT,
    )
    private val stack = ArrayList<ActivityController<out Activity>>()

    @JvmStatic
    fun main(args: Array<String>) {
        val png = File(args.getOrElse(1) { "target/screen.png" })
        // a device has an id; Robolectric's has none until it is set
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "robolectric-device")
        // the host's part of the device's decoders
        HostCodecs.register()
        // The DRM licence server is an outside one: a run points it at this machine's server, which grants no
        // licence. The salt that signs licence requests is the maker's and not in the sources: a placeholder, as
        // BuildConfig has for the other keys.
        SettingsRepository.getInstance().apply {
            putString(SettingsRepository.DRM_LICENCE_SERVER, System.getProperty(SharedAppConfigDefaults.SERVER_PROPERTY) + "/licence")
            putString(SettingsRepository.DRM_SALT, "YOUR_DRM_SALT")
        }
        launch(launcherIntent(args.getOrNull(0)))
        idle(5000)
        show(png)
        while (true) {
            val line = readLine()?.trim() ?: break
            if (line.isEmpty()) continue
            val top = stack.lastOrNull() ?: break
            println("> $line")
            val key = keys[line.lowercase()]
            val events = if (key != null) {
                arrayOf(KeyEvent(KeyEvent.ACTION_DOWN, key), KeyEvent(KeyEvent.ACTION_UP, key))
            } else {
                KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(line.toCharArray()) ?: emptyArray()
            }
            // the focused window: a dialog the app shows, else the top activity's
            val window = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }?.window ?: top.get().window
            events.forEach { event ->
                val root = window.decorView
                // as the view root does: an arrow that no view takes moves the focus that way
                if (!root.dispatchKeyEvent(event) && event.action == KeyEvent.ACTION_DOWN) {
                    moves[event.keyCode]?.let { way -> root.findFocus()?.focusSearch(way)?.requestFocus(way) }
                }
                idle(500)
            }
            show(png)
        }
    }

    private fun launcherIntent(deepLink: String?): Intent {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER).setPackage(context.packageName)
        val info = context.packageManager.queryIntentActivities(intent, 0).first().activityInfo
        val start = if (deepLink == null) intent else Intent(Intent.ACTION_VIEW, Uri.parse(deepLink))
        return start.setClassName(info.packageName, info.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    @Suppress("UNCHECKED_CAST")
    private fun launch(intent: Intent) {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        // an implicit intent that no activity of the app takes (speech input, a browser) opens nothing here
        val name = intent.component?.className ?: context.packageManager.resolveActivity(intent, 0)?.activityInfo?.name
            ?: return println("(no activity here for ${intent.action})")
        val cls = Class.forName(name) as Class<Activity>
        stack += Robolectric.buildActivity(cls, intent).setup()
    }

    /**
     * Runs the main looper for [millis] (the app loads on background threads meanwhile), starting each activity the
     * app asked for and dropping the finished ones.
     */
    private fun idle(millis: Long = 1000) {
        val end = System.currentTimeMillis() + millis
        do {
            shadowOf(Looper.getMainLooper()).idle()
            val app = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
            // Robolectric hands the newest start first: reversed, they open in the order the app started them
            val started = generateSequence { app.nextStartedActivity ?: stack.lastOrNull()?.let { shadowOf(it.get()).nextStartedActivity } }
                .toList().reversed()
            started.forEach { launch(it) }
            stack.filter { it.get().isFinishing }.forEach { it.pause().stop().destroy(); stack.remove(it) }
            stack.lastOrNull()?.resume()
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
    }

    private fun show(png: File) {
        val top = stack.lastOrNull() ?: return println("(the app has closed)")
        val activity = top.get()
        val root = activity.window.decorView
        println("== ${activity.javaClass.simpleName}")
        texts(root).sortedWith(compareBy({ it.first }, { it.second })).forEach { println("  ${it.third}") }
        ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach { dialog ->
            println("== dialog")
            texts(dialog.window!!.decorView).sortedWith(compareBy({ it.first }, { it.second })).forEach { println("  ${it.third}") }
        }
        val focus = root.findFocus()
        println("focus: ${focus?.let { describe(it) } ?: "none"}")
        PlayerState.of(activity)?.let { println(it) }
        if (root.width > 0 && root.height > 0) {
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            png.absoluteFile.parentFile?.mkdirs()
            png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("screen: $png")
        }
    }

    private fun texts(view: View): List<Triple<Int, Int, String>> {
        if (!view.isShown) return emptyList()
        if (view is TextView && view.text.isNotBlank()) {
            val at = IntArray(2).also { view.getLocationOnScreen(it) }
            return listOf(Triple(at[1], at[0], view.text.toString().replace('\n', ' ')))
        }
        return if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } else emptyList()
    }

    private fun describe(view: View): String {
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? TextView)?.text ?: texts(view).joinToString(" / ") { it.third }
        return listOfNotNull(view.javaClass.simpleName, id?.let { "#$it" }, text.toString().takeIf { it.isNotBlank() }?.let { "\"$it\"" })
            .joinToString(" ")
    }
}
