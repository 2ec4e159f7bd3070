/*
 * Start stands in for the system around the app. It keeps its own back stack of
 * ActivityControllers and a map of running services. launch pauses the resumed activity and pushes
 * the new one. idle advances the main looper in 20 ms frames: it draws changed frames, launches
 * the activities the app started, destroys finished ones, and stops or starts services. run reads
 * one command a line and sends keys or text to the focused window, then show prints texts, focus,
 * player state, windows above and new toasts, and writes the PNG. Everything runs on this one
 * thread.
 */
package ru.obsavel.android.tv.tools

import android.app.Activity
import android.app.Service
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.WindowManagerGlobal
import android.view.inputmethod.EditorInfo
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import java.io.File
import java.time.Duration
import kotlin.system.exitProcess
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import ru.obsavel.android.config.SharedAppConfigDefaults
import ru.obsavel.android.dao.SettingsRepository

/**
 * The start command (README): starts the app as the system does, by the launcher intent of the manifest (or with
 * a deep link's data), prints what the screen shows and writes a PNG of it, then sends each remote key or text
 * read from standard input to the focused window and prints the screen again; a line "wait N" lets N seconds of the
 * app's clock pass with no key. When the app's main thread dies, the run ends with its stack. Runs inside RoboMain's
 * sandbox: RoboMain ru.obsavel.android.tv.tools.Start [deep link] [png path]
 */
object Start {
    /**
     * Key names a command line may use, matched after lower-casing; any other line is typed as
     * text.
     */
    private val keys = mapOf(
        "up" to KeyEvent.KEYCODE_DPAD_UP, "down" to KeyEvent.KEYCODE_DPAD_DOWN,
        "left" to KeyEvent.KEYCODE_DPAD_LEFT, "right" to KeyEvent.KEYCODE_DPAD_RIGHT,
        "center" to KeyEvent.KEYCODE_DPAD_CENTER, "back" to KeyEvent.KEYCODE_BACK, "enter" to KeyEvent.KEYCODE_ENTER,
    )
    /**
     * Arrow keys that no view consumes become focus searches in these directions.
     */
    private val moves = mapOf(
        KeyEvent.KEYCODE_DPAD_UP to View.FOCUS_UP, KeyEvent.KEYCODE_DPAD_DOWN to View.FOCUS_DOWN,
        KeyEvent.KEYCODE_DPAD_LEFT to View.FOCUS_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT to View.FOCUS_RIGHT,
    )
    /**
     * Ordered bottom to top: the last entry is the activity that is shown, printed and sent keys.
     */
    private val stack = ArrayList<ActivityController<out Activity>>()
    // the activity on top, resumed; the ones under it are stopped
    private var resumed: ActivityController<out Activity>? = null
    /**
     * Keyed by class name, so each service class has at most one live instance.
     */
    private val services = HashMap<String, ServiceController<out Service>>()
    /**
     * Incremented before each start command, so the ids run 1, 2, 3 and so on.
     */
    private var startId = 0
    /**
     * The toast count at the last show, so only toasts shown since then are printed.
     */
    private var toasts = 0

    /**
     * This thread is the app's main thread: when it dies (an exception out of the looper, or one that a coroutine
     * hands to the thread), the system ends the app, and so does the run, with the stack and a non-zero exit.
     */
    @JvmStatic
    fun main(args: Array<String>) {
        // Catches throws that reach this thread outside the try below, such as one a coroutine
        // hands to the thread.
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> died(e) }
        try {
            run(args)
        } catch (e: Throwable) {
            died(e)
        }
    }

    /**
     * exitProcess never returns, hence Nothing. Standard output is flushed first, so the lines
     * printed so far come out before the stack trace.
     */
    private fun died(e: Throwable): Nothing {
        System.out.flush()
        System.err.println("The app's main thread died:")
        e.printStackTrace()
        exitProcess(1)
    }

    private fun run(args: Array<String>) {
        // The PNG path is the second argument, or target/screen.png when it is missing.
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
            // The licence URL is the server property's value with /licence appended.
            putString(SettingsRepository.DRM_LICENCE_SERVER, System.getProperty(SharedAppConfigDefaults.SERVER_PROPERTY) + "/licence")
            putString(SettingsRepository.DRM_SALT, "YOUR_DRM_SALT")
        }
        // A TV is not in touch mode: the view root gives each window its default focus on its first layout.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
        // Frames come as the app's clock passes (idle below), not each at once: a screen that keeps animating then
        // can't keep the looper from returning.
        ShadowChoreographer.setPaused(true)
        // The launch is followed by 5 seconds of real-time idling, so loads on background threads
        // can finish before the first screen is printed.
        launch(launcherIntent(args.getOrNull(0)))
        idle(5000)
        show(png)
        while (true) {
            // The end of input ends the run, as does an empty stack below, since then no activity
            // is left to receive keys.
            val line = readLine()?.trim() ?: break
            if (line.isEmpty()) continue
            val top = stack.lastOrNull() ?: break
            println("> $line")
            // "wait 3" idles 3000 ms, which is 150 frames, without sleeping, so only the app's
            // clock moves.
            val wait = Regex("wait (\\d+)").matchEntire(line.lowercase())
            if (wait != null) {
                idle(wait.groupValues[1].toLong() * 1000, realTime = false)
                show(png)
                continue
            }
            // "center x10": that many presses of the key, as quickly as a remote's user presses them
            val counted = Regex("(\\w+) x(\\d+)").matchEntire(line.lowercase())
            // "down x3" gives DPAD_DOWN and three presses, and "down" alone gives one. With "hello
            // x2", hello is no key, so the whole line is typed as text.
            val key = keys[counted?.groupValues?.get(1) ?: line.lowercase()]
            val presses = counted?.groupValues?.get(2)?.toInt() ?: 1
            val events = if (key != null) {
                // Down and up alternate: three presses make six events, with the downs at even
                // indices.
                Array(presses * 2) { KeyEvent(if (it % 2 == 0) KeyEvent.ACTION_DOWN else KeyEvent.ACTION_UP, key) }
            } else {
                // the host's key map gives unknown-key events for what it has no keys for (Cyrillic): none are sent
                (KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(line.toCharArray()) ?: emptyArray())
                    .takeIf { events -> events.none { it.keyCode == KeyEvent.KEYCODE_UNKNOWN } } ?: emptyArray()
            }
            // the focused window: the topmost that takes focus (a dialog or pop-up the app shows), else the top activity's
            val root = above(top.get())
                .lastOrNull { (it.layoutParams as WindowManager.LayoutParams).flags and WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE == 0 }
                ?: top.get().window.decorView
            // text that the key map has no keys for (Cyrillic) goes in as the input method commits it
            if (key == null && events.isEmpty()) {
                // Text goes in only when a focused view offers an input connection; otherwise the
                // line has no effect.
                root.findFocus()?.onCreateInputConnection(EditorInfo())?.commitText(line, 1)
                idle(500)
            }
            events.forEachIndexed { i, event ->
                // as the view root does: the views before the input method first, then an arrow that no view takes
                // moves the focus that way, or gives the window its default focus when nothing has it
                if (!root.dispatchKeyEventPreIme(event) && !root.dispatchKeyEvent(event) && event.action == KeyEvent.ACTION_DOWN) {
                    moves[event.keyCode]?.let { way ->
                        root.findFocus()?.let { it.focusSearch(way)?.requestFocus(way) } ?: root.restoreDefaultFocus()
                    }
                }
                // a counted key's presses come a tenth of a second apart; the last settles as one key does
                idle(if (i < events.lastIndex && presses > 1) 50 else 500)
            }
            show(png)
        }
    }

    private fun launcherIntent(deepLink: String?): Intent {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        // The leanback launcher category marks a TV app's entry activity; the first match is used.
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER).setPackage(context.packageName)
        // first() throws when the manifest has no such activity, and main then ends the run with
        // that stack.
        val info = context.packageManager.queryIntentActivities(intent, 0).first().activityInfo
        // A deep link becomes an ACTION_VIEW intent with the link as its data, aimed at the same
        // launcher activity.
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
        // The old top is paused before the new one is built and stopped only after the new one is
        // resumed, the order Android uses when one activity opens over another.
        val below = resumed?.pause()
        stack += Robolectric.buildActivity(cls, intent).setup()
        resumed = stack.last()
        below?.stop()
    }

    /**
     * Lets [millis] of the app's clock pass on the main looper, a frame's time at once, starting each activity and
     * service the app asked for, stopping the services it stopped and dropping the finished activities. In [realTime]
     * the clock keeps pace with this machine's (the app loads on background threads meanwhile).
     */
    private var frameBitmap: Bitmap? = null

    private fun idle(millis: Long = 1000, realTime: Boolean = true) {
        val looper = shadowOf(Looper.getMainLooper())
        val app = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
        val frame = Duration.ofMillis(20)
        // millis ÷ 20 frames, at least one: 5000 ms gives 250 frames and 10 ms gives one.
        repeat((millis / frame.toMillis()).toInt().coerceAtLeast(1)) {
            // Advances the looper's clock by one frame, running the tasks that fall due within it.
            looper.idleFor(frame)
            // A device draws each frame that changed, and Compose lays out in that draw what it only invalidated (a new
            // lazy grid in a box of fixed size), so that a focus request on the next frame finds it
            stack.lastOrNull()?.get()?.window?.decorView?.takeIf { it.isDirty && it.width > 0 }?.let { root ->
                root.draw(Canvas(frameBitmap?.takeIf { it.width == root.width && it.height == root.height }
                    ?: Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { frameBitmap = it }))
            }
            // Robolectric hands the newest start first: reversed, they open in the order the app started them
            val started = generateSequence { app.nextStartedActivity ?: stack.lastOrNull()?.let { shadowOf(it.get()).nextStartedActivity } }
                .toList().reversed()
            // Each start goes through launch, so each new activity pauses and stops the one before
            // it.
            started.forEach { launch(it) }
            // filter builds a new list, so removing from the stack inside forEach does not disturb
            // the iteration.
            stack.filter { it.get().isFinishing }.forEach {
                // Only the resumed activity still needs a pause and stop; the ones below were
                // already stopped when something opened over them.
                if (it === resumed) it.pause().stop().also { resumed = null }
                it.destroy()
                stack.remove(it)
            }
            // When the top was finished, the activity now on top is restarted and resumed, as when
            // going back to it.
            if (resumed == null) resumed = stack.lastOrNull()?.restart()?.resume()
            // Robolectric keeps the stops apart from the starts. The app stops a service before it starts it again, so
            // one stopped meanwhile is destroyed and then takes its last start alone. Both are taken before the destroy,
            // which runs the main looper: the stops and starts that this brings are the next frame's.
            val stopped = generateSequence { app.nextStoppedService }.mapNotNull { it.component?.className }.toSet()
            val starts = generateSequence { app.nextStartedService }.toList()
            stopped.forEach { services.remove(it)?.destroy() }
            // For example, with starts A, B, A and A stopped: the first A is dropped because a
            // later A follows, B is started, and the last A starts a new instance after the
            // destroy above.
            starts.filterIndexed { i, start ->
                start.component?.className !in stopped || starts.drop(i + 1).none { it.component == start.component }
            }.forEach { startService(it) }
            // Runs what the launches, destroys and start commands posted, within the same frame.
            looper.idle()
            // The sleep keeps the app's clock in step with this machine's, so background loads
            // make progress meanwhile.
            if (realTime) Thread.sleep(frame.toMillis())
        }
    }

    /** As the system starts a service of the app: created once, then each start is a start command. */
    @Suppress("UNCHECKED_CAST")
    private fun startService(intent: Intent) {
        // A start without an explicit component is ignored.
        val name = intent.component?.className ?: return
        // The service is created only on its first start; each start, the first included, then
        // runs a start command with flags 0 and the next id.
        val service = services.getOrPut(name) { Robolectric.buildService(Class.forName(name) as Class<Service>, intent).create() }
        service.withIntent(intent).startCommand(0, ++startId)
    }

    /** The windows that an [activity] shows over its own, bottom to top: its dialogs and pop-ups. */
    private fun above(activity: Activity): List<View> = WindowManagerGlobal.getInstance().windowViews.filter { view ->
        view !== activity.window.decorView && view.isShown &&
            generateSequence(view.context) { (it as? ContextWrapper)?.baseContext }.any { it === activity }
    }

    /**
     * Prints the top activity's window, then each dialog or pop-up over it, and a toast shown since the last time;
     * writes the PNG of the activity.
     */
    private fun show(png: File) {
        // With an empty stack, this prints that the app has closed and writes no PNG.
        val top = stack.lastOrNull() ?: return println("(the app has closed)")
        val activity = top.get()
        val root = activity.window.decorView
        println("== ${activity.javaClass.simpleName}")
        window(root)
        PlayerState.of(activity)?.let { println(it) }
        above(activity).forEach { view ->
            println(if (ShadowDialog.getShownDialogs().any { it.window?.peekDecorView() === view }) "== dialog" else "== pop-up")
            window(view)
        }
        // ShadowToast counts across the whole run, so comparing with the count saved at the last
        // show finds the new toasts.
        if (ShadowToast.shownToastCount() > toasts) println("toast: ${ShadowToast.getTextOfLatestToast()}")
        toasts = ShadowToast.shownToastCount()
        // No PNG is written before the first layout, since a bitmap of zero width or height can't
        // be created.
        if (root.width > 0 && root.height > 0) {
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            // Creates the missing parent folders, such as target, before writing.
            png.absoluteFile.parentFile?.mkdirs()
            png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("screen: $png")
        }
    }

    /** A window's texts top to bottom, then its focus. */
    private fun window(root: View) {
        // Sorted by y, then x, so the texts print in reading order.
        texts(root).sortedWith(compareBy({ it.first }, { it.second })).forEach { println("  ${it.third}") }
        println("focus: ${root.findFocus()?.let { describe(it) } ?: "none"}")
    }

    /** The texts a view shows, with their places on the screen (y, x): its text views and its Compose nodes. */
    private fun texts(view: View): List<Triple<Int, Int, String>> {
        // A hidden view is skipped along with everything inside it.
        if (!view.isShown) return emptyList()
        // A text view is a leaf: its own text is taken with its screen position, and its children
        // are not looked at.
        if (view is TextView && view.text.isNotBlank()) {
            val at = IntArray(2).also { view.getLocationOnScreen(it) }
            return listOf(Triple(at[1], at[0], view.text.toString().replace('\n', ' ')))
        }
        // A Compose root gives the texts of its semantics nodes, and a view group also adds those
        // of its child views.
        val nodes = if (view is ViewRootForTest) texts(view.semanticsOwner.unmergedRootSemanticsNode) else emptyList()
        return nodes + if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } else emptyList()
    }

    private fun texts(node: SemanticsNode): List<Triple<Int, Int, String>> {
        // Both the node's text and its content description are reported at the node's screen
        // position, followed by its children's.
        val at = node.positionOnScreen
        return (node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty())
            .filter { it.isNotBlank() }.map { Triple(at.y.toInt(), at.x.toInt(), it.replace('\n', ' ')) } +
            node.children.flatMap { texts(it) }
    }

    private fun describe(view: View): String {
        // a Compose view has one focused node
        if (view is ViewRootForTest) focused(view.semanticsOwner.unmergedRootSemanticsNode)?.let { node ->
            val tag = node.config.getOrNull(SemanticsProperties.TestTag)
            val text = texts(node).joinToString(" / ") { it.third }
            return listOfNotNull(view.javaClass.simpleName, "node", tag?.let { "#$it" }, text.takeIf { it.isNotBlank() }?.let { "\"$it\"" })
                .joinToString(" ")
        }
        // runCatching, because an id created in code has no resource entry name and looking it up
        // would throw.
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        // A view that is no text view is described by the texts it contains, joined with " / ".
        val text = (view as? TextView)?.text ?: texts(view).joinToString(" / ") { it.third }
        return listOfNotNull(view.javaClass.simpleName, id?.let { "#$it" }, text.toString().takeIf { it.isNotBlank() }?.let { "\"$it\"" })
            .joinToString(" ")
    }

    /**
     * Depth-first, checking the node itself before its children; null when none is focused.
     */
    private fun focused(node: SemanticsNode): SemanticsNode? =
        node.takeIf { it.config.getOrNull(SemanticsProperties.Focused) == true } ?: node.children.firstNotNullOfOrNull { focused(it) }
}
