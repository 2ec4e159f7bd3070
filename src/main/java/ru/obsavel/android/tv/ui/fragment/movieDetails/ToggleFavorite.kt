/*
 * Toggles the movie's favorite state. It logs the click, then shows a sign-in toast and stops if
 * the user is unauthenticated. Otherwise it requests the opposite value and, on success, flips the
 * local flag, relabels the action and toasts the result.
 */
package ru.obsavel.android.tv.ui.fragment.movieDetails

import android.widget.Toast
import androidx.leanback.widget.Action
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.yield
import ru.obsavel.android.dao.util.LoadStatus
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.util.analytics.Analytics
import ru.obsavel.android.tv.util.analytics.AnalyticsState

@Suppress("SpellCheckingInspection")
internal suspend fun MovieDetailsFragment.toggleFavorite(action: Action) {
    Analytics.sendEvent(
        AnalyticsState.Movie.ClickOnFavorite(
            movie.name ?: ""
        )
    )
    if (!userRepository.isObsavelAuthenticated()) {
        Toast.makeText(
            requireContext(),
            R.string.signin_needed_to_add_favorite,
            Toast.LENGTH_SHORT
        ).show()
        return
    }

    // A null isFavorite counts as not favorite, so the request sets true.
    movieViewModel.setFavorite(movie.id, movie.isFavorite != true).collectLatest {
        if (it is LoadStatus.Success) {
            movie.isFavorite = movie.isFavorite != true

            mAdapter?.let { adapter ->
                action.label1 = resources.getString(if (movie.isFavorite == true) R.string.action_unfavorite else R.string.action_favorite)
                // Refreshing every row rebinds the action, so the new label1 is drawn.
                adapter.notifyArrayItemRangeChanged(0, adapter.size())
            }

            // yield throws if a newer status cancelled this block, which skips the stale toast.
            yield()
            Toast.makeText(
                requireContext(),
                if (movie.isFavorite == true) getString(R.string.movie_detail_fav_added) else getString(
                    R.string.movie_detail_fav_removed
                ),
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
