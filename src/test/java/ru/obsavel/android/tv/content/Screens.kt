/*
 * Helpers the content tests share: a device setup run before each test, a text reader that covers
 * both views and Compose semantics, and waits that run the main looper. await advances the looper
 * in 20 ms steps, with real sleeps in between, until a condition holds. awaitTexts also lays out
 * the Compose views on each round and compares against every text shown.
 */
package ru.obsavel.android.tv.content

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.time.Duration
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import ru.obsavel.android.tv.TestServer

/** What the content tests share: a device id, and the texts a screen shows (views and Compose nodes). */
object Screens {
    fun deviceId() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        // A fixed ANDROID_ID gives every test the same device id.
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "test-device")
        // as on a device that runs tests: Robolectric's frames advance its clock, so an endless shimmer would never let
        // the looper idle
        Settings.Global.putFloat(context.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
    }

    fun texts(activity: Activity): List<String> = texts(activity.window.decorView)

    /**
     * ViewRootForTest is checked before ViewGroup, so a Compose view is read through its semantics
     * rather than its child views.
     */
    private fun texts(view: View): List<String> = when {
        view is ViewRootForTest -> nodeTexts(view.semanticsOwner.unmergedRootSemanticsNode)
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * The unmerged tree keeps each node's own text and content description, and children follow
     * their parent.
     */
    private fun nodeTexts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() +
            node.children.flatMap { nodeTexts(it) }

    /** Idles the main looper until [expected] all show on [activity] (the app loads on Dispatchers.IO). */
    fun awaitTexts(activity: Activity, vararg expected: String) =
        await({ "${expected.toList()} not all in ${texts(activity)}; asked ${TestServer.requests}" }) {
            layOut(activity.window.decorView)
            shadowOf(Looper.getMainLooper()).idle()
            val shown = texts(activity)
            // Each expected string only needs to be part of some shown text.
            expected.all { e -> shown.any { it.contains(e) } }
        }

    /**
     * A Compose view measures what changed since its last layout (a lazy list's new items) when it draws, and
     * Robolectric's view root does not draw: each such view is laid out here instead.
     */
    private fun layOut(view: View) {
        when (view) {
            is ViewRootForTest -> if (view.hasPendingMeasureOrLayout) view.view.requestLayout()
            is ViewGroup -> (0 until view.childCount).forEach { layOut(view.getChildAt(it)) }
        }
    }

    /** Runs the main looper (and its frames) until [done], for up to a minute (a first Compose screen is slow). */
    fun await(message: () -> String, done: () -> Boolean) {
        // 3000 rounds with a 20 ms sleep each come to about a minute of real time, and the
        // looper's clock also moves 20 ms per round. done is checked after each idle, and fail
        // ends the test once every round has passed.
        repeat(3000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return
            Thread.sleep(20)
        }
        fail(message())
    }
}
