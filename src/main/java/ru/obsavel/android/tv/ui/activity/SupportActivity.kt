/*
 * Shows the support screen, with android.R.id.content passed to the base class as its container.
 * onCreate logs a screen view and adds SupportFragment through the inherited transactionDispatcher
 * on first creation. Each user interaction is reported as a click event.
 */
package ru.obsavel.android.tv.ui.activity

import android.os.Bundle
import dagger.hilt.android.AndroidEntryPoint
import ru.obsavel.android.tv.ui.daydream.UserEvent
import ru.obsavel.android.tv.ui.fragment.support.SupportFragment
import ru.obsavel.android.tv.util.sendUserEvent
import ru.obsavel.android.tv.util.analytics.Analytics
import ru.obsavel.android.tv.util.analytics.AnalyticsState

@AndroidEntryPoint
class SupportActivity : Hilt_SupportActivity(
    android.R.id.content
) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Analytics.sendEvent(AnalyticsState.Screen(SupportActivity::class.simpleName.orEmpty()))
        // Skipped on recreation, where the restored fragment is already present.
        if (savedInstanceState == null) {
            transactionDispatcher.addFragment(SupportFragment())

        }
    }

    override fun onUserInteraction() {
        super.onUserInteraction()
        sendUserEvent(UserEvent.Click)
    }
}
