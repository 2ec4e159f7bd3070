/*
 * Checks the user-frequency manager's counting over a window of days, its caps and its cohort
 * value, using a database helper built on the Robolectric application context. Each test gets one
 * manager from the factory. It feeds the manager active dates and watched midrolls as epoch
 * millis, each a whole number of days before a shared `now`, and then reads the counts back. The
 * expected cohort values fit capped ads divided by capped days.
 */
package ru.welsavia.channelone.tv1player.frequency

import androidx.test.core.app.ApplicationProvider
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.welsavia.channelone.tv1player.db.FrequencyDbHelper

@RunWith(RobolectricTestRunner::class)
class UserFrequencyManagerTest {

    /**
     * This is taken once per test instance, so every daysAgo offset in a test is measured from the
     * same instant.
     */
    private val now = System.currentTimeMillis()
    private fun daysAgo(days: Long) = now - TimeUnit.DAYS.toMillis(days)

    private val factory = UserFrequencyManagerFactoryImpl(FrequencyDbHelper(ApplicationProvider.getApplicationContext()))

    @Test
    fun countsOnlyTheDaysAndAdsOfThePeriod() {
        val manager = factory.create(7, 30, 10, 2)
        listOf(0L, 0L, 1L, 3L, 10L).forEach { manager.addActiveDate(daysAgo(it)) }
        listOf(0L, 0L, 3L, 10L, 10L).forEach { manager.onMidrollWatched(daysAgo(it)) }

        // Day 10 is outside the 7-day period; the two plays on day 0 are one active day.
        assertEquals(3, manager.watchedDaysCount)
        assertEquals(3, manager.adsWatchedCount)
        assertEquals(1.0, manager.currentCohortValue, 1e-9)
        // Later calls get the same manager, whatever they ask for.
        assertSame(manager, factory.create(1, 1, 1, 1))
    }

    @Test
    fun limitsCapTheCountsAndShortHistoryHasNoCohort() {
        val manager = factory.create(30, 2, 3, 2)
        manager.addActiveDate(daysAgo(0))
        repeat(5) { manager.onMidrollWatched(daysAgo(0)) }

        // One active day is below the two days needed before comparing.
        assertEquals(0.0, manager.currentCohortValue, 1e-9)

        listOf(1L, 2L).forEach { manager.addActiveDate(daysAgo(it)) }
        assertEquals(2, manager.watchedDaysCount)
        assertEquals(3, manager.adsWatchedCount)
        // Three active days are capped to 2 and five ads are capped to 3, so 3 / 2 = 1.5.
        assertEquals(1.5, manager.currentCohortValue, 1e-9)
    }
}
