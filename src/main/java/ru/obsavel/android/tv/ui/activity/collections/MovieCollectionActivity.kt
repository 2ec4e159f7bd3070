/*
 * Hosts one MovieCollectionFragment. Callers open it through start, which packs the content group,
 * optional title and promo flag into the intent, and onCreate reads them back to build the
 * fragment. The fragment is added only on a fresh launch, because after recreation the fragment
 * manager restores the existing one.
 */
package ru.obsavel.android.tv.ui.activity.collections

import android.content.Context
import android.content.Intent
import android.os.Bundle
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.ui.activity.BaseActivity
import ru.obsavel.android.tv.ui.fragment.moviecollection.MovieCollectionFragment

class MovieCollectionActivity : BaseActivity(null) {

    companion object {
        const val EXTRA_TITLE = "title"
        const val EXTRA_CONTENT_GROUP = "content_group"
        const val EXTRA_NEED_PROMO = "need_promo"

        /**
         * The title defaults to null, so the extra holds a null string and the fragment gets null
         * unless a title is passed.
         */
        fun start(
            context: Context,
            contentGroupName: String,
            needPromo: Boolean,
            title: String? = null
        ) {
            val intent = Intent(context, MovieCollectionActivity::class.java).apply {
                putExtra(EXTRA_CONTENT_GROUP, contentGroupName)
                putExtra(EXTRA_TITLE, title)
                putExtra(EXTRA_NEED_PROMO, needPromo)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_movies_collection)
        setBackgroundProjects()

        if (savedInstanceState == null) {
            // A missing content group becomes an empty string, and a missing promo flag falls back
            // to true, although start always sets the flag.
            val fragment = MovieCollectionFragment.newInstance(
                intent.getStringExtra(EXTRA_CONTENT_GROUP).orEmpty(),
                intent.getStringExtra(EXTRA_TITLE),
                intent.getBooleanExtra(EXTRA_NEED_PROMO, true)
            )
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commit()
        }
    }
}
