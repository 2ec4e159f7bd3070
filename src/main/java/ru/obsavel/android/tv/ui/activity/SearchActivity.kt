/*
 * Shows the search layout and registers focus-restoration callbacks on its fragments. It reports a
 * screen view to analytics and forwards every user interaction as a click user event. The
 * companion holds the extra keys for the query and its type.
 */
package ru.obsavel.android.tv.ui.activity

import android.os.Bundle
import dagger.hilt.android.AndroidEntryPoint
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.ui.daydream.UserEvent
import ru.obsavel.android.tv.ui.util.FocusRestorationFragmentCallbacks
import ru.obsavel.android.tv.util.analytics.Analytics
import ru.obsavel.android.tv.util.analytics.AnalyticsState
import ru.obsavel.android.tv.util.sendUserEvent

@AndroidEntryPoint
class SearchActivity : Hilt_SearchActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)

        // The true flag also applies the callbacks to fragments held by child fragment managers,
        // not only to top-level ones.
        supportFragmentManager.registerFragmentLifecycleCallbacks(
            FocusRestorationFragmentCallbacks(),
            true
        )

        Analytics.sendEvent(AnalyticsState.Screen(SearchActivity::class.simpleName.orEmpty()))
    }

    override fun onUserInteraction() {
        super.onUserInteraction()

        sendUserEvent(UserEvent.Click)
    }

    companion object {
        const val QUERY = "query"
        const val TYPE = "type"
    }
}
