/*
 * Shows the subscription step as a guided step that fills the content view. It logs a screen event
 * on every creation and turns each user input into a click user event.
 */
package ru.obsavel.android.tv.ui.activity

import android.os.Bundle
import androidx.leanback.app.GuidedStepSupportFragment
import dagger.hilt.android.AndroidEntryPoint
import ru.obsavel.android.tv.ui.daydream.UserEvent
import ru.obsavel.android.tv.ui.fragment.guideStep.SubscribeStepFragment
import ru.obsavel.android.tv.util.analytics.Analytics
import ru.obsavel.android.tv.util.analytics.AnalyticsState
import ru.obsavel.android.tv.util.sendUserEvent

/**
 * Subscription and purchase options; the step reads "PAYMENT_TYPE", "id", "channel" and "background" from the intent.
 */
@AndroidEntryPoint
class SubscribeStepsActivity : Hilt_SubscribeStepsActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Logged before the restore check, so a recreated activity reports the screen again even
        // though it adds no new fragment.
        Analytics.sendEvent(AnalyticsState.Screen(SubscribeStepsActivity::class.simpleName.orEmpty()))

        // Only on a fresh start; after recreation the fragment manager restores the guided steps.
        if (savedInstanceState == null) {
            GuidedStepSupportFragment.addAsRoot(this, SubscribeStepFragment(), android.R.id.content)
        }
    }

    /**
     * Runs ahead of event dispatch for every key or touch, whatever the step fragment does with it
     * afterwards.
     */
    override fun onUserInteraction() {
        super.onUserInteraction()

        sendUserEvent(UserEvent.Click)
    }
}
