/*
 * Shows a NewsFragment in the container id passed to the Hilt base class, adding it only on first
 * creation so a restored fragment is not duplicated.
 */
package ru.obsavel.android.tv.ui.activity

import android.os.Bundle
import dagger.hilt.android.AndroidEntryPoint
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.ui.fragment.news.NewsFragment

@AndroidEntryPoint
class NewsActivity: Hilt_NewsActivity(R.id.vertical_grid_fragment) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news)

        if (savedInstanceState == null) {
            transactionDispatcher.addFragment(NewsFragment())
        }
    }
}
