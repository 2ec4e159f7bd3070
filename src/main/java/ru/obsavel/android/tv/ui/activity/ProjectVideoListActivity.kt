/*
 * Inflates the project video list layout and logs a screen-view analytics event named after this
 * class; RUBRIC_EXTRA and PROJECT_EXTRA name the keys for its rubric and project inputs.
 */
package ru.obsavel.android.tv.ui.activity

import android.os.Bundle
import dagger.hilt.android.AndroidEntryPoint
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.util.analytics.Analytics
import ru.obsavel.android.tv.util.analytics.AnalyticsState

@AndroidEntryPoint
class ProjectVideoListActivity : Hilt_ProjectVideoListActivity() {

    companion object {
        const val RUBRIC_EXTRA = "rubric"
        const val PROJECT_EXTRA = "project"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_projectvideo_list)
        // orEmpty covers a null simpleName, which Kotlin returns for anonymous classes.
        Analytics.sendEvent(AnalyticsState.Screen(ProjectVideoListActivity::class.simpleName.orEmpty()))

    }

}
