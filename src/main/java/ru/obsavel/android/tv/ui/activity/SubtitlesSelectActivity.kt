/*
 * Puts the subtitle step into the content view as the root guided step, logs the screen on each
 * creation and reports every input as a click user event.
 */
package ru.obsavel.android.tv.ui.activity

import android.os.Bundle
import androidx.leanback.app.GuidedStepSupportFragment
import dagger.hilt.android.AndroidEntryPoint
import ru.obsavel.android.tv.ui.daydream.UserEvent
import ru.obsavel.android.tv.ui.fragment.guideStep.SubtitlesSelectStepFragment
import ru.obsavel.android.tv.util.analytics.Analytics
import ru.obsavel.android.tv.util.analytics.AnalyticsState
import ru.obsavel.android.tv.util.sendUserEvent

/**
 * Subtitle language choice; the step returns to SettingsActivity when it is done.
 */
@AndroidEntryPoint
class SubtitlesSelectActivity : Hilt_SubtitlesSelectActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The class simple name, never null for a named class, is the screen name, so renaming the
        // class renames the logged screen.
        Analytics.sendEvent(AnalyticsState.Screen(SubtitlesSelectActivity::class.simpleName.orEmpty()))

        // Only on a fresh start; after recreation the fragment manager restores the guided steps.
        if (savedInstanceState == null) {
            GuidedStepSupportFragment.addAsRoot(this, SubtitlesSelectStepFragment(), android.R.id.content)
        }
    }

    /**
     * This fires for every input the activity sees, including repeated presses while the dialog is
     * open, and each one sends a click event.
     */
    override fun onUserInteraction() {
        super.onUserInteraction()

        sendUserEvent(UserEvent.Click)
    }
}
