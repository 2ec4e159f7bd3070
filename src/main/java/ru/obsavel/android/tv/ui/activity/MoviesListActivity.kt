/*
 * Shows one MovieCollectionFragment in R.id.fragment_container, built from the intent extras that
 * the companion's builders write and onCreate reads back. A search query plus a parsable search
 * source selects search mode. Otherwise the target, id, genre and id-list extras configure a
 * collection view. The fragment is only created on first launch, so the companion builders and the
 * key constants must stay in step with onCreate.
 */
package ru.obsavel.android.tv.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import dagger.hilt.android.AndroidEntryPoint
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.ui.fragment.movieFragment.MovieViewModel
import ru.obsavel.android.tv.ui.fragment.moviecollection.MovieCollectionFragment
import ru.obsavel.android.util.Log

@AndroidEntryPoint
class MoviesListActivity: Hilt_MoviesListActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_movies_list)

        // On recreation the FragmentManager restores the existing fragment, so replacing it again
        // would discard its state.
        if (savedInstanceState == null) {
            val searchQuery = intent.getStringExtra(SEARCH_QUERY_EXTRA)
            // If this yields null, control falls through to the collection branch even when a
            // query is present.
            val searchSource = MovieViewModel.SearchSource.fromName(intent.getStringExtra(SEARCH_SOURCE_EXTRA))
            // A blank query such as "  " also falls through, and startSearch's empty target then
            // reaches the collection fragment.
            if (!searchQuery.isNullOrBlank() && searchSource != null) {
                Log.d("MLA.onCreate: search mode query='$searchQuery' source='$searchSource'")
                val title = getString(R.string.search_results_header, searchQuery)
                supportFragmentManager.beginTransaction()
                    .replace(
                        R.id.fragment_container,
                        MovieCollectionFragment.newInstance(
                            title = title,
                            needPromo = false,
                            searchQuery = searchQuery,
                            searchSource = searchSource
                        )
                    )
                    .commit()
                // Returning here keeps the collection fragment below from also being committed.
                return
            }
            // Absent extras fall back to defaults: target becomes "", and id and genreId become
            // -1. For example, startGenre writes no ID_EXTRA, so collectionId is -1.
            val target = intent.getStringExtra(TARGET_EXTRA) ?: ""
            val id = intent.getIntExtra(ID_EXTRA, -1)
            val title = intent.getStringExtra(TITLE_EXTRA)
            val genreId = intent.getIntExtra(GENRE_ID_EXTRA, -1)
            val genreName = intent.getStringExtra(GENRE_NAME_EXTRA)
            // Only the ids overload of start writes this list; every other launch gets an empty
            // list.
            val movieIds = intent.getIntegerArrayListExtra(MOVIE_IDS)?.toList() ?: emptyList()
            Log.d("MLA.onCreate: target='$target' id=$id title='$title' genreId=$genreId movieIds.size=${movieIds.size}")
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.fragment_container,
                    MovieCollectionFragment.newInstance(
                        contentGroup = target,
                        title = title,
                        needPromo = false,
                        collectionId = id,
                        initialGenreId = genreId,
                        initialGenreName = genreName,
                        movieIds = movieIds
                    )
                )
            .commit()
        }
    }

    companion object {
        const val TARGET_EXTRA = "target"
        const val TITLE_EXTRA = "title"
        const val DESC_EXTRA = "desc"
        const val ID_EXTRA = "id"
        const val GENRE_ID_EXTRA = "genre_id"
        const val GENRE_NAME_EXTRA = "genre_name"
        const val MOVIE_IDS = "ids"
        const val SEARCH_QUERY_EXTRA = "search_query"
        const val SEARCH_SOURCE_EXTRA = "search_source"

        /**
         * Delegates to startIntent, so both paths write the same four extras.
         */
        fun start(context: Context, title: String = "", desc: String = "", id: Int = -1, target: String = "") {
            context.startActivity(startIntent(context, title, desc, id, target))
        }

        /**
         * Writes no TARGET_EXTRA, so onCreate uses an empty target. The list is copied into an
         * ArrayList because putIntegerArrayListExtra takes ArrayList<Integer>.
         */
        fun start(activity: Activity, title: String, desc: String = "", id: Int = -1, ids: List<Int>) {
            activity.startActivity(Intent(activity, MoviesListActivity::class.java)
                .apply {
                    putExtra(TITLE_EXTRA, title)
                    putExtra(DESC_EXTRA, desc)
                    putExtra(ID_EXTRA, id)
                    putIntegerArrayListExtra(MOVIE_IDS, ArrayList(ids))
                })
        }

        /**
         * Opens target "all" filtered to one genre, with the title doubling as the genre name. No
         * id is written, so collectionId stays -1.
         */
        fun startGenre(activity: Activity, genreId: Int, title: String) {
            activity.startActivity(
                Intent(activity, MoviesListActivity::class.java).apply {
                    putExtra(TITLE_EXTRA, title)
                    putExtra(TARGET_EXTRA, "all")
                    putExtra(GENRE_ID_EXTRA, genreId)
                    putExtra(GENRE_NAME_EXTRA, title)
                }
            )
        }

        /**
         * Stores the enum name, which onCreate parses back with SearchSource.fromName.
         */
        fun startSearch(activity: Activity, query: String, source: MovieViewModel.SearchSource) {
            activity.startActivity(
                Intent(activity, MoviesListActivity::class.java).apply {
                    putExtra(SEARCH_QUERY_EXTRA, query)
                    putExtra(SEARCH_SOURCE_EXTRA, source.name)
                    putExtra(TARGET_EXTRA, "")
                }
            )
        }

        /**
         * Builds the same Intent as start without launching it, leaving the launch to the caller.
         */
        fun startIntent(context: Context, title: String, desc: String = "", id: Int = -1, target: String = ""): Intent {
            return Intent(context, MoviesListActivity::class.java)
                .apply {
                    putExtra(TITLE_EXTRA, title)
                    putExtra(DESC_EXTRA, desc)
                    putExtra(ID_EXTRA, id)
                    putExtra(TARGET_EXTRA, target)
                }
        }
    }
}
