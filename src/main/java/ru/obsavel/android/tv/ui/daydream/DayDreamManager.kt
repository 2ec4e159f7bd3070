package ru.obsavel.android.tv.ui.daydream

import android.content.Context
import android.content.Intent
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import ru.obsavel.android.dao.SettingsRepository

/**
 * Keeps DayDreamService's idle wait running while the app is in front, no video plays, no
 * screensaver shows and the setting allows it; every user event starts the wait anew.
 */
@Singleton
class DayDreamManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val settingsRepository: SettingsRepository,
) {
    private var isAppActive = true
    private var isVideoPlaying = false
    private var isDreaming = false

    fun handleUserEvent(event: UserEvent) {
        when (event) {
            UserEvent.StartApplication -> isAppActive = true
            UserEvent.StopApplication -> isAppActive = false
            UserEvent.StartVideo -> isVideoPlaying = true
            UserEvent.StopVideo -> isVideoPlaying = false
            UserEvent.Click, UserEvent.EnableDayDream, UserEvent.DisableDayDream -> Unit
        }
        restartWait()
    }

    fun onDreamStarted() {
        isDreaming = true
        stopWait()
    }

    /** byUser: closed by a key or touch, as opposed to destroyed with the app. */
    fun onDreamClosed(byUser: Boolean) {
        isDreaming = false
        if (byUser) restartWait()
    }

    private fun restartWait() {
        stopWait()
        if (isAppActive && !isVideoPlaying && !isDreaming && settingsRepository.isDayDreamEnable()) {
            context.startService(Intent(context, DayDreamService::class.java))
        }
    }

    private fun stopWait() {
        context.stopService(Intent(context, DayDreamService::class.java))
    }
}
