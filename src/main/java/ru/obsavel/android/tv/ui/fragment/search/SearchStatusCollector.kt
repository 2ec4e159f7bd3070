/*
 * Collects the search view model's state flow and rebuilds the fragment's rows adapter on every
 * status. A non-empty result is split into a project row (shows and project videos) and a movie
 * row. Each row is capped at rowLimit items, with a trailing action card when the list is longer,
 * and the no-results, channel-one and recommendation rows are removed. Any other status removes
 * both result rows, shows a no-results row for longer queries, and restores the channel-one and
 * recommendation rows. Rows are added only when absent and removed only when present, so repeated
 * statuses never duplicate a row.
 */
package ru.obsavel.android.tv.ui.fragment.search

import androidx.leanback.widget.HeaderItem
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import java.util.Locale
import ru.obsavel.android.dao.model.kino.Movie
import ru.obsavel.android.dao.model.tv.ProjectVideo
import ru.obsavel.android.dao.model.tv.Show
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.ui.cardview.ActionItem
import ru.obsavel.android.tv.ui.fragment.movieFragment.MovieViewModel

internal suspend fun SearchFragment.collectSearchStatus() {
    searchViewModel.searchStateFlow
        .onEach { status ->
            if (status is SearchStatus.SearchResult && status.data.isNotEmpty()) {
                // A negative rowLimit becomes 0, so any non-empty list shows just its action card.
                val limit = rowLimit.coerceAtLeast(0)
                val projectsLimit = limit
                val moviesLimit = limit

                // The starting capacity fits a full row plus the action card; both lists still
                // grow to hold every matching item.
                val projects = ArrayList<Any>(projectsLimit + 1)
                val movies = ArrayList<Any>(moviesLimit + 1)

                // Items that are neither Movie, Show nor ProjectVideo are dropped.
                status.data.forEach { item ->
                    when (item) {
                        is Movie -> movies.add(item)
                        is Show, is ProjectVideo -> projects.add(item)
                    }
                }

                if (mRowsAdapter.indexOf(noResultsRow) != -1) {
                    mRowsAdapter.remove(noResultsRow)
                }

                if (mRowsAdapter.indexOf(channelOneRow) != -1) {
                    mRowsAdapter.remove(channelOneRow)
                }

                if (mRowsAdapter.indexOf(movieRecommendationRow) != -1) {
                    mRowsAdapter.remove(movieRecommendationRow)
                }

                // Rows beyond the limit are cut and followed by a "see all" action
                val visibleProjects = if (projects.size > projectsLimit) {
                    // Example: with limit 10 and 14 projects, the row gets the first 10 plus the
                    // see-all card, 11 items in all.
                    ArrayList<Any>(projects.take(projectsLimit)).apply {
                        add(seeAllAction("see_all_projects", MovieViewModel.SearchSource.CHANNEL_ONE))
                    }
                } else {
                    ArrayList(projects)
                }
                // Passing the diff callback lets the adapter update only the items that changed
                // instead of replacing the whole row.
                projectItemsAdapter.setItems(visibleProjects, searchDiffCallback)
                if (visibleProjects.isNotEmpty()) {
                    if (mRowsAdapter.indexOf(projectItemsRow) == -1) {
                        mRowsAdapter.add(projectItemsRow)
                    }
                } else if (mRowsAdapter.indexOf(projectItemsRow) != -1) {
                    mRowsAdapter.remove(projectItemsRow)
                }

                val genreId = status.genreId
                val genreName = status.genreName
                val movieRowTitle: String
                val movieItems: MutableList<Any>
                // The genre variant applies only when both a genre id and a non-blank genre name
                // are present.
                if (genreId != null && !genreName.isNullOrBlank()) {
                    movieRowTitle = status.genreName ?: ""
                    movieItems = if (movies.size > moviesLimit) {
                        ArrayList<Any>(movies.take(moviesLimit)).apply {
                            // This overflow card carries the genre id and name in its bundle,
                            // where the other branch uses a see-all action with a search source.
                            add(
                                ActionItem(
                                    "all_movies_by_genre",
                                    "",
                                    "",
                                    resources.getDrawable(R.drawable.all_movies, null)
                                ).also { actionItem ->
                                    actionItem.bundle.putInt("genre_id", genreId)
                                    actionItem.bundle.putString("genre_name", genreName)
                                }
                            )
                        }
                    } else {
                        ArrayList(movies)
                    }
                } else {
                    // Without a genre, the row uses the generic localized movies title and a
                    // see-all card.
                    movieRowTitle = getString(R.string.search_results_movies)
                    movieItems = if (movies.size > moviesLimit) {
                        ArrayList<Any>(movies.take(moviesLimit)).apply {
                            add(seeAllAction("see_all_movies", MovieViewModel.SearchSource.KINO))
                        }
                    } else {
                        ArrayList(movies)
                    }
                }
                movieItemsAdapter.setItems(movieItems, searchDiffCallback)
                // Locale.ROOT makes the upper-casing independent of the device locale, so a locale
                // such as Turkish cannot change letters like i.
                movieItemsRow.headerItem = HeaderItem(movieRowTitle.uppercase(Locale.ROOT))
                if (movieItems.isNotEmpty()) {
                    if (mRowsAdapter.indexOf(movieItemsRow) == -1) {
                        mRowsAdapter.add(movieItemsRow)
                    }
                } else if (mRowsAdapter.indexOf(movieItemsRow) != -1) {
                    mRowsAdapter.remove(movieItemsRow)
                }
            } else {
                // Reached for any non-result status, and also for a result with no data.
                if (mRowsAdapter.indexOf(projectItemsRow) != -1) {
                    mRowsAdapter.remove(projectItemsRow)
                }
                if (mRowsAdapter.indexOf(movieItemsRow) != -1) {
                    mRowsAdapter.remove(movieItemsRow)
                }

                // Only result queries longer than three characters show the no-results row. For
                // example, "abcd" shows it and "abc" hides it.
                if (status is SearchStatus.SearchResult && status.query.length > 3) {
                    // The header text is rebuilt from the current query on each status, so it
                    // always names the latest search.
                    noResultsRow.headerItem = HeaderItem(getString(R.string.no_search_results, status.query))
                    if (mRowsAdapter.indexOf(noResultsRow) == -1) {
                        mRowsAdapter.add(noResultsRow)
                    }
                } else if (mRowsAdapter.indexOf(noResultsRow) != -1) {
                    mRowsAdapter.remove(noResultsRow)
                }

                // The fallback rows come back whenever results are absent.
                if (mRowsAdapter.indexOf(channelOneRow) == -1) {
                    mRowsAdapter.add(channelOneRow)
                }

                if (mRowsAdapter.indexOf(movieRecommendationRow) == -1) {
                    mRowsAdapter.add(movieRecommendationRow)
                }
            }
        }
        .collect()
}
