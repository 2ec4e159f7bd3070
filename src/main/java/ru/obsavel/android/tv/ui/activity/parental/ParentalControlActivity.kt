/*
 * Opens the parental control PIN step as the root guided step in the content view. Its Hilt base
 * injects during super.onCreate, before the analytics call. Every user input in the window is
 * reported as a click user event.
 */
package ru.obsavel.android.tv.ui.activity.parental

import android.os.Bundle
import androidx.leanback.app.GuidedStepSupportFragment
import dagger.hilt.android.AndroidEntryPoint
import ru.obsavel.android.tv.ui.daydream.UserEvent
import ru.obsavel.android.tv.util.analytics.Analytics
import ru.obsavel.android.tv.util.analytics.AnalyticsState
import ru.obsavel.android.tv.util.sendUserEvent

/**
 * Parental control PIN steps.
 */
@AndroidEntryPoint
class ParentalControlActivity : Hilt_ParentalControlActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Analytics.sendEvent(AnalyticsState.Screen(ParentalControlActivity::class.simpleName.orEmpty()))

        // Only on a fresh start; after recreation the fragment manager restores the guided steps.
        if (savedInstanceState == null) {
            // The fragment is added only when no state was saved, so a rotation does not stack a
            // second PIN step.
            GuidedStepSupportFragment.addAsRoot(this, ParentalControlStepFragment(), android.R.id.content)
        }
    }

    override fun onUserInteraction() {
        super.onUserInteraction()

        sendUserEvent(UserEvent.Click)
    }
}
