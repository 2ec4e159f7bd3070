/*
 * Shows one movie's details. A fresh start puts MovieDetailsFragment into details_fragment, and
 * the activity serves as that fragment's LoadingState by toggling the loader_progress view. The
 * companion builds every launch intent through intent(), so "id" always carries the movie id. The
 * episode variant adds number, season and play_instant, and the Activity variant adds a
 * shared-element transition from the clicked card.
 */
package ru.obsavel.android.tv.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ProgressBar
import androidx.core.app.ActivityOptionsCompat
import androidx.core.view.isVisible
import androidx.leanback.widget.Presenter
import androidx.media3.common.util.UnstableApi
import dagger.hilt.android.AndroidEntryPoint
import ru.obsavel.android.dao.model.kino.Movie
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.ui.fragment.LoadingState
import ru.obsavel.android.tv.ui.fragment.movieDetails.MovieDetailsFragment

/**
 * Hosts MovieDetailsFragment, which reads the extras "id", "number", "season" and "play_instant"
 * as text (see rebuild).
 */
@androidx.annotation.OptIn(UnstableApi::class)
@AndroidEntryPoint
class MovieDetailsActivity : Hilt_MovieDetailsActivity(), LoadingState {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_movie_details)
        // Skipped on recreation because the fragment manager has already restored the fragment
        // into the container.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.details_fragment, MovieDetailsFragment())
                .commit()
        }
    }

    override fun showProgress() {
        // The ?. call makes this a no-op when the layout has no loader_progress view.
        findViewById<ProgressBar>(R.id.loader_progress)?.isVisible = true
    }

    override fun hideProgress() {
        // Setting isVisible to false makes the view GONE, so it takes no layout space.
        findViewById<ProgressBar>(R.id.loader_progress)?.isVisible = false
    }

    companion object {
        /**
         * Transition name for the shared element; the receiving view needs the same name to pair
         * with the card.
         */
        const val SHARED_ELEMENT_NAME = "hero"

        fun intent(context: Context, movieId: Int): Intent =
            Intent(context, MovieDetailsActivity::class.java).putExtra("id", movieId)

        fun start(context: Context, movieId: Int) {
            context.startActivity(intent(context, movieId))
        }

        fun start(context: Context, movie: Movie) = start(context, movie.id)

        /** Opens the series at an episode; playInstant starts it once the details load. */
        fun start(context: Context, movieId: Int, number: Int, season: Int, playInstant: Boolean) {
            // For example, start(ctx, 42, 3, 1, true) sends id=42, number=3 and season=1 as Int
            // extras and play_instant=true as a Boolean.
            context.startActivity(
                intent(context, movieId)
                    .putExtra("number", number)
                    .putExtra("season", season)
                    .putExtra("play_instant", playInstant)
            )
        }

        /** The clicked card's view moves into the details screen. */
        @JvmStatic
        fun start(activity: Activity, movie: Movie, itemViewHolder: Presenter.ViewHolder) {
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                activity, itemViewHolder.view, SHARED_ELEMENT_NAME
            )
            activity.startActivity(intent(activity, movie.id), options.toBundle())
        }
    }
}
