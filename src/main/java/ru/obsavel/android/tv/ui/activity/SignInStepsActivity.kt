/*
 * Starts the payment-flow sign-in at the phone-entry guided step in the content view, sends a
 * screen event on each creation and a click event for each user interaction.
 */
package ru.obsavel.android.tv.ui.activity

import android.os.Bundle
import androidx.leanback.app.GuidedStepSupportFragment
import dagger.hilt.android.AndroidEntryPoint
import ru.obsavel.android.tv.ui.daydream.UserEvent
import ru.obsavel.android.tv.ui.fragment.guideStep.SignInEnterPhoneFragment
import ru.obsavel.android.tv.util.analytics.Analytics
import ru.obsavel.android.tv.util.analytics.AnalyticsState
import ru.obsavel.android.tv.util.sendUserEvent

/**
 * Sign-in from the payment flow; the intent carries the "movie_id" and "channel" of the purchase to resume.
 */
@AndroidEntryPoint
class SignInStepsActivity : Hilt_SignInStepsActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sent before the fragment is added, and again after any recreation.
        Analytics.sendEvent(AnalyticsState.Screen(SignInStepsActivity::class.simpleName.orEmpty()))

        // Only on a fresh start; after recreation the fragment manager restores the guided steps.
        if (savedInstanceState == null) {
            GuidedStepSupportFragment.addAsRoot(this, SignInEnterPhoneFragment(), android.R.id.content)
        }
    }

    override fun onUserInteraction() {
        super.onUserInteraction()

        // Every remote key press or touch reaching the activity sends a click event.
        sendUserEvent(UserEvent.Click)
    }
}
