/*
 * Shared helpers for the settings and sign-in tests. device prepares the device id and
 * TestServer's routes, and open builds an activity. top finds the current guided step, while click
 * and type reach an action's row through the step's grid and act on its view. Each action ends
 * with idle, so that fragment transactions and other work posted to the paused main looper run
 * before the next step is read. waitFor adds polling for work that finishes on other threads.
 */
package ru.obsavel.android.tv.settings

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.leanback.app.GuidedStepSupportFragment
import androidx.leanback.widget.GuidedActionsStylist
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import ru.obsavel.android.tv.TestServer

/** Drives the guided steps as the remote does: a click on an action's row, or text typed into it and sent. */
object Steps {
    /**
     * Gives the device a fixed ANDROID_ID and hands TestServer the given routes, none by default.
     */
    fun device(routes: Map<String, String> = mapOf()) {
        val app = ApplicationProvider.getApplicationContext<Application>()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "test-device")
        TestServer.answer(routes)
    }

    /**
     * setup() takes the activity through create, start and resume; the idle that follows runs what
     * those callbacks posted, such as the first fragment transaction.
     */
    fun <A : FragmentActivity> open(type: Class<A>, intent: Intent = Intent()): A =
        Robolectric.buildActivity(type, intent).setup().get().also { idle() }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Idles the main looper until [done] holds (the app's requests run on Dispatchers.IO). */
    fun waitFor(what: String, done: () -> Boolean) {
        // 250 rounds of idle and a 20 ms sleep allow about 5 seconds before the final check.
        repeat(250) {
            idle()
            if (done()) return
            Thread.sleep(20)
        }
        // done is checked once more, so a condition that became true during the last sleep still
        // passes; otherwise the message names what was awaited.
        assertTrue("waited for $what", done())
    }

    fun top(activity: FragmentActivity): GuidedStepSupportFragment =
        GuidedStepSupportFragment.getCurrentGuidedStepSupportFragment(activity.supportFragmentManager)!!

    private fun row(step: GuidedStepSupportFragment, id: Long): GuidedActionsStylist.ViewHolder {
        // The grid has view holders only for rows it has laid out, so the row is scrolled into
        // place and the looper idled before the holder is looked up.
        val grid = step.guidedActionsStylist.actionsGridView
        val position = step.findActionPositionById(id)
        // When the id is not among the step's actions, the message lists the ids that are.
        assertTrue("action $id in ${step.actions.map { it.id }}", position >= 0)
        grid.scrollToPosition(position)
        idle()
        return grid.findViewHolderForAdapterPosition(position) as GuidedActionsStylist.ViewHolder
    }

    fun click(step: GuidedStepSupportFragment, id: Long) {
        row(step, id).itemView.performClick()
        idle()
    }

    /** Opens the action's edit field, types [text] and presses the keyboard's Next key. */
    fun type(step: GuidedStepSupportFragment, id: Long, text: String) {
        val row = row(step, id)
        // The click opens the action's edit field, and the idle lets that happen before the text
        // is set.
        row.itemView.performClick()
        idle()
        val edit = row.editableTitleView as TextView
        edit.text = text
        // Pressing Next is what makes the step take the typed text; setting the text alone sends
        // nothing.
        edit.onEditorAction(EditorInfo.IME_ACTION_NEXT)
        idle()
    }

    fun titles(step: GuidedStepSupportFragment) = step.actions.map { it.title.toString() }
}
