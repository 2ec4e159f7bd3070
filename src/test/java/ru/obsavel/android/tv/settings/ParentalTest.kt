/*
 * Covers turning parental control on from its settings step and the PIN gate it then places in
 * front of content. Steps supplies device setup, screen opening, the top fragment, clicks and
 * idling. enterPin() fills in the latest AlertDialog and confirms it. Picking action 12 and
 * entering a PIN must leave the state ENABLE(12), show the "on" toast and close the screen. A
 * ParentalControlUI on a settings screen then lets age-6 content pass with no dialog, and for
 * age-16 content it calls the restricted or allowed callback depending on the PIN typed.
 */
package ru.obsavel.android.tv.settings

import android.content.DialogInterface
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.core.view.allViews
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import ru.obsavel.android.dao.model.kino.Parentable
import ru.obsavel.android.parental.ParentalControlState
import ru.obsavel.android.parental.ParentalControlUI
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.settings.Steps.click
import ru.obsavel.android.tv.settings.Steps.idle
import ru.obsavel.android.tv.settings.Steps.open
import ru.obsavel.android.tv.settings.Steps.top
import ru.obsavel.android.tv.ui.activity.SettingsActivity
import ru.obsavel.android.tv.ui.activity.parental.ParentalControlActivity
import ru.obsavel.android.tv.ui.activity.parental.ParentalControlStepFragment

@RunWith(RobolectricTestRunner::class)
class ParentalTest {
    @Before
    fun device() = Steps.device()

    private fun enterPin(pin: String) {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // single() throws unless the dialog holds exactly one EditText, so any other layout fails
        // the test here.
        dialog.window!!.decorView.allViews.filterIsInstance<EditText>().single().setText(pin)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    /**
     * Builds content that has nothing but an age, which is all checkParentable is given to decide
     * on.
     */
    private fun movie(age: Int) = object : Parentable {
        override val age: Int = age
    }

    /** An age and a four-digit PIN turn the control on; content above the age then asks for that PIN. */
    @Test
    fun pinIsSetThenAskedBeforeContent() {
        val activity = open(ParentalControlActivity::class.java)
        val step = top(activity) as ParentalControlStepFragment
        val parental = step.parentalControl
        // Clicks the step's action with id 12; the state asserted below then carries that same 12.
        click(step, 12)
        enterPin("1234")
        assertEquals(ParentalControlState.ENABLE(12), parental.parentalState.value)
        assertEquals(activity.getString(R.string.parental_control_on), ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)

        val gate = ParentalControlUI(parental, open(SettingsActivity::class.java))
        val results = mutableListOf<String>()
        // The latest dialog is recorded so the check at age 6 can be shown to open no new one.
        val shown = ShadowDialog.getLatestDialog()
        gate.checkParentable(movie(6), { results += "6 allowed" }, { results += "6 restricted" })
        assertEquals(shown, ShadowDialog.getLatestDialog())
        gate.checkParentable(movie(16), { results += "16 allowed" }, { results += "16 restricted" })
        // A wrong PIN gives the restricted callback; the next attempt with the set PIN gives the
        // allowed one, and results keeps the order of the calls.
        enterPin("0000")
        gate.checkParentable(movie(16), { results += "16 allowed" }, { results += "16 restricted" })
        enterPin("1234")
        assertEquals(listOf("6 allowed", "16 restricted", "16 allowed"), results)
    }
}
