/*
 * Hosts a leanback guided-step purchase flow. It reports a screen view to analytics and, on a
 * fresh start, installs ChoosePaymentStepFragment as the root step in the content view. Every user
 * interaction is forwarded as a click user event. The companion holds the string keys that the
 * steps share for extras and fragment results.
 */
package ru.obsavel.android.tv.ui.activity

import android.os.Bundle
import androidx.leanback.app.GuidedStepSupportFragment
import dagger.hilt.android.AndroidEntryPoint
import ru.obsavel.android.tv.ui.daydream.UserEvent
import ru.obsavel.android.tv.ui.fragment.enterPhone.ChoosePaymentStepFragment
import ru.obsavel.android.tv.util.analytics.Analytics
import ru.obsavel.android.tv.util.analytics.AnalyticsState
import ru.obsavel.android.tv.util.sendUserEvent

@AndroidEntryPoint
class PurchaseStepsActivity : Hilt_PurchaseStepsActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Analytics.sendEvent(AnalyticsState.Screen(PurchaseStepsActivity::class.simpleName.orEmpty()))

        // After recreation the fragment manager restores the existing steps, so adding the root
        // step again would stack a second copy.
        if (savedInstanceState == null) {
            GuidedStepSupportFragment.addAsRoot(this, ChoosePaymentStepFragment(), android.R.id.content)
        }
    }

    override fun onUserInteraction() {
        super.onUserInteraction()

        sendUserEvent(UserEvent.Click)
    }

    companion object {
        const val PRICE_EXTRA = "price"
        const val CHANNEL_EXTRA = "buy_channel"
        const val MOVIE_ID_EXTRA = "id"
        const val BUY_CHANNEL = "channel"

        const val PHONE_READY_REQUEST_KEY = "phone_ready"
        const val PHONE_READY_MSISDN = "msisdn"
    }
}
