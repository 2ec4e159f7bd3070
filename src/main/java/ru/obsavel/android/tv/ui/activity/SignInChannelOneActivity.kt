/*
 * Starts the Channel One phone sign-in as guided steps in the content view, logs a screen view on
 * each creation, and reports each user interaction as a click.
 */
package ru.obsavel.android.tv.ui.activity

import android.os.Bundle
import androidx.leanback.app.GuidedStepSupportFragment
import dagger.hilt.android.AndroidEntryPoint
import ru.obsavel.android.tv.ui.daydream.UserEvent
import ru.obsavel.android.tv.ui.fragment.enterPhone.ChannelOnePhoneFragment
import ru.obsavel.android.tv.util.analytics.Analytics
import ru.obsavel.android.tv.util.analytics.AnalyticsState
import ru.obsavel.android.tv.util.sendUserEvent

/**
 * Channel One sign-in by phone number and confirmation code; closes once the user is signed in.
 */
@AndroidEntryPoint
class SignInChannelOneActivity : Hilt_SignInChannelOneActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Logged on every onCreate, so a recreated activity counts as another view.
        Analytics.sendEvent(AnalyticsState.Screen(SignInChannelOneActivity::class.simpleName.orEmpty()))

        // Only on a fresh start; after recreation the fragment manager restores the guided steps.
        if (savedInstanceState == null) {
            GuidedStepSupportFragment.addAsRoot(this, ChannelOnePhoneFragment(), android.R.id.content)
        }
    }

    override fun onUserInteraction() {
        super.onUserInteraction()

        // Runs after the framework's own handling, for each key or touch event reaching the
        // activity.
        sendUserEvent(UserEvent.Click)
    }
}
