/*
 * Checks the idle screensaver chain. A user event starts DayDreamService; after five idle minutes
 * the service starts DreamActivity, and showing that activity stops the service. The main looper's
 * clock is advanced by idleFor, so the timing is exact: nothing opens at 4:59 and the dream opens
 * at 5:00.
 */
package ru.obsavel.android.tv.home

import android.app.Application
import android.os.Looper
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.obsavel.android.tv.ui.daydream.DayDreamService
import ru.obsavel.android.tv.ui.daydream.DreamActivity
import ru.obsavel.android.tv.ui.daydream.UserEvent
import ru.obsavel.android.tv.util.sendUserEvent
import java.time.Duration

/** A user event starts the idle wait; five idle minutes later the screensaver opens. */
@RunWith(RobolectricTestRunner::class)
class ScreensaverTest {
    @Test
    fun screensaverOpensAfterTheIdleTime() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "test-device")
        val looper = shadowOf(Looper.getMainLooper())

        app.sendUserEvent(UserEvent.Click)
        // Runs the posted work so that the service start is recorded.
        looper.idle()
        val wait = shadowOf(app).nextStartedService
        assertEquals(DayDreamService::class.java.name, wait.component?.className)

        Robolectric.buildService(DayDreamService::class.java, wait).create().startCommand(0, 1)
        // One second short of five minutes, nothing must have started yet.
        looper.idleFor(Duration.ofMinutes(5).minusSeconds(1))
        assertNull(shadowOf(app).nextStartedActivity)
        looper.idleFor(Duration.ofSeconds(1))
        val dream = shadowOf(app).nextStartedActivity
        assertEquals(DreamActivity::class.java.name, dream.component?.className)

        // Drains earlier recorded stops, so the next read sees only the stop that DreamActivity
        // causes.
        while (shadowOf(app).nextStoppedService != null) Unit
        // The screensaver shows and stops the wait until it is closed.
        Robolectric.buildActivity(DreamActivity::class.java, dream).setup()
        assertEquals(DayDreamService::class.java.name, shadowOf(app).nextStoppedService?.component?.className)
    }
}
