/*
 * Hosts the promo code flow. On a fresh start it places the first guided step over the whole
 * content area, and each time it is created it reports its screen to analytics. Every touch or key
 * press on the activity is also reported as a click user event.
 */
package ru.obsavel.android.tv.ui.activity.promocode

import android.os.Bundle
import androidx.leanback.app.GuidedStepSupportFragment
import dagger.hilt.android.AndroidEntryPoint
import ru.obsavel.android.tv.ui.daydream.UserEvent
import ru.obsavel.android.tv.util.analytics.Analytics
import ru.obsavel.android.tv.util.analytics.AnalyticsState
import ru.obsavel.android.tv.util.sendUserEvent

/**
 * Promo code entry, then the phone number and its confirmation code, for which the promo code is
 * applied.
 */
@AndroidEntryPoint
class PromocodeActivity : Hilt_PromocodeActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The screen name is the class's simple name, or an empty string if Kotlin gives none; it
        // is sent again on every recreation.
        Analytics.sendEvent(AnalyticsState.Screen(PromocodeActivity::class.simpleName.orEmpty()))

        // Only on a fresh start; after recreation the fragment manager restores the guided steps.
        if (savedInstanceState == null) {
            GuidedStepSupportFragment.addAsRoot(this, PromocodeGuidlineFragment(), android.R.id.content)
        }
    }

    override fun onUserInteraction() {
        super.onUserInteraction()

        sendUserEvent(UserEvent.Click)
    }
}
