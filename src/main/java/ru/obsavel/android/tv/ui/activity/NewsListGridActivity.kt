/*
 * Shows a NewsListGridViewFragment in the vertical grid container and passes it this activity's
 * rubric string extra under the same key. The fragment is added only on first creation.
 */
package ru.obsavel.android.tv.ui.activity

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.ui.fragment.news.NewsListGridViewFragment

class NewsListGridActivity: BaseActivity(R.id.vertical_grid_fragment) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news)

        if (savedInstanceState == null) {
            transactionDispatcher.addFragment(NewsListGridViewFragment().apply {
                // When the extra is absent, the bundle still holds the key, with a null value.
                arguments = bundleOf(RUBRIC_EXTRA to intent.getStringExtra(RUBRIC_EXTRA))
            })
        }
    }

    companion object {
        const val RUBRIC_EXTRA = "rubric"
    }
}
