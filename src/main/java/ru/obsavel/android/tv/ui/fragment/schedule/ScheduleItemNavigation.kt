package ru.obsavel.android.tv.ui.fragment.schedule

import android.content.Context
import android.content.Intent
import androidx.lifecycle.LifecycleCoroutineScope
import kotlinx.coroutines.launch
import ru.obsavel.android.dao.model.tv.ScheduleItem
import ru.obsavel.android.tv.ui.activity.MovieDetailsActivity
import ru.obsavel.android.tv.ui.fragment.movieDetails.MoviesViewModel
import ru.obsavel.android.util.Log

/**
 * Opens the movie a schedule item redirects to: fetches it through the repository and, if it
 * was found, calls [onStart] and then starts [MovieDetailsActivity]. Items without a positive
 * redirect movie id are ignored.
 */
fun openMovieDetails(
    item: ScheduleItem,
    context: Context,
    scope: LifecycleCoroutineScope,
    model: MoviesViewModel,
    onStart: () -> Unit = {},
) {
    val movieId = item.redirectMovieId ?: return
    // Zero and negative ids count as no redirect.
    if (movieId <= 0) return
    // The fetch runs in the lifecycle scope, so it is cancelled with the owner and nothing opens
    // afterwards.
    scope.launch {
        val movie = model.movieRepository.movieItem(movieId)
        if (movie == null) {
            Log.w("", "ScheduleItemNav: movie ${movieId} unavailable")
            return@launch
        }
        // Runs only after the repository returned a movie, so the caller's hook never fires for an
        // item that will not open.
        onStart()
        context.startActivity(Intent(context, MovieDetailsActivity::class.java).putExtra("id", movieId))
    }
}
