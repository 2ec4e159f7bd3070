/*
 * Robolectric tests of two guided-step screens, driven through the Steps helpers open, click and
 * top. The first test opens settings, enters the episode order step and picks an option. It then
 * checks the stored setting and the description shown on the settings step it returns to. The
 * second test picks GMT4 on the orbit step, opens a fresh orbit activity, and checks which action
 * is marked as selected.
 */
package ru.obsavel.android.tv.settings

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.obsavel.android.dao.SettingsRepository
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.settings.Steps.click
import ru.obsavel.android.tv.settings.Steps.open
import ru.obsavel.android.tv.settings.Steps.top
import ru.obsavel.android.tv.ui.activity.OrbitSelectActivity
import ru.obsavel.android.tv.ui.activity.SettingsActivity
import ru.obsavel.android.tv.ui.fragment.guideStep.OrbitSelectStepFragment
import ru.obsavel.android.tv.ui.fragment.guideStep.OrderSeriesStepFragment
import ru.obsavel.android.tv.ui.fragment.guideStep.SettingsStepFragment

@RunWith(RobolectricTestRunner::class)
class SettingsStepsTest {
    /**
     * Runs before each test.
     */
    @Before
    fun device() = Steps.device()

    /** Settings, then the episode order step: choosing the reversed order stores it and the list shows it. */
    @Test
    fun orderStepChangesTheSetting() {
        val activity = open(SettingsActivity::class.java)
        // Stores a known starting value before the step opens, so the later assertFalse reflects
        // the click and not leftover state.
        SettingsRepository.instance.putBoolean("order_series", true)
        // top returns the step currently shown; action ids are passed as Long.
        click(top(activity), SettingsStepFragment.ORDER_SERIES.toLong())
        val order = top(activity)
        assertEquals(OrderSeriesStepFragment::class.java, order.javaClass)

        // After the choice the activity goes back to the settings step, which the next lines check
        // via top.
        click(order, OrderSeriesStepFragment.ORDER_SERIES_NO_ACTION.toLong())
        assertFalse(SettingsRepository.instance.isDefaultOrderSeries())
        val settings = top(activity)
        assertEquals(SettingsStepFragment::class.java, settings.javaClass)
        // The settings list's order action shows the reversed order text as its description.
        assertEquals(
            activity.getString(R.string.reversed_order_series),
            settings.findActionById(SettingsStepFragment.ORDER_SERIES.toLong())!!.description,
        )
    }

    /** The orbit step: after choosing the GMT4 stream, the step shows that one as selected when opened again. */
    @Test
    fun orbitStepShowsTheStoredChoice() {
        // Each call opens a new OrbitSelectActivity, so the second call reads the stored choice
        // instead of the first screen's in-memory state.
        fun orbit() = open(OrbitSelectActivity::class.java).supportFragmentManager.findFragmentById(R.id.orbit_fragment) as OrbitSelectStepFragment
        click(orbit(), OrbitSelectStepFragment.GMT4_ACTION.toLong())

        val step = orbit()
        // An unselected action has an empty description; only the chosen one carries the
        // settings_selected text.
        assertEquals("", step.findActionById(OrbitSelectStepFragment.GMT_ACTION.toLong())!!.description)
        assertEquals(step.getString(R.string.settings_selected), step.findActionById(OrbitSelectStepFragment.GMT4_ACTION.toLong())!!.description)
    }
}
