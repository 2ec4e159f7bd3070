package ru.obsavel.android.tv.ui.fragment

import android.os.Bundle
import androidx.leanback.app.GuidedStepSupportFragment
import dagger.hilt.android.AndroidEntryPoint
import ru.obsavel.android.tv.ui.daydream.UserEvent
import ru.obsavel.android.tv.ui.fragment.enterPhone.ChoosePaymentStepFragment
import ru.obsavel.android.tv.util.analytics.Analytics
import ru.obsavel.android.tv.util.analytics.AnalyticsState
import ru.obsavel.android.tv.util.sendUserEvent

/**
 * Payment method choice for a subscription; the step reads "PAYMENT_TYPE" and the purchase extras from the intent.
 */
@AndroidEntryPoint
class ChoosePaymentStepActivity : Hilt_ChoosePaymentStepActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Analytics.sendEvent(AnalyticsState.Screen(ChoosePaymentStepActivity::class.simpleName.orEmpty()))

        // Only on a fresh start; after recreation the fragment manager restores the guided steps.
        if (savedInstanceState == null) {
            GuidedStepSupportFragment.addAsRoot(this, ChoosePaymentStepFragment(), android.R.id.content)
        }
    }

    override fun onUserInteraction() {
        super.onUserInteraction()

        sendUserEvent(UserEvent.Click)
    }
}
