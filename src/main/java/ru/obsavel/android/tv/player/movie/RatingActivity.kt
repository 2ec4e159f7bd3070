/*
 * Shows a rating prompt for one movie: the movie id comes from the launching intent, the movie is
 * loaded from the repository in a coroutine, and the activity closes either when the rating view
 * reports it is done or when no movie is found.
 */
package ru.obsavel.android.tv.player.movie

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import ru.obsavel.android.dao.MovieRepository
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.ui.custom.RatingView
import ru.obsavel.android.tv.ui.daydream.UserEvent
import ru.obsavel.android.tv.util.sendUserEvent

@AndroidEntryPoint
class RatingActivity : Hilt_RatingActivity() {

    @Inject
    lateinit var movieRepository: MovieRepository

    @Inject
    lateinit var ratingView: RatingView

    companion object {

        val MOVIE_ID_KEY = "movieId"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rating)
        // Without the extra the id is -1; if the repository returns null for it, the activity
        // finishes at once.
        val movieId = intent.getIntExtra(MOVIE_ID_KEY, -1)
        // The load runs in lifecycleScope, so it is cancelled if the activity is destroyed before
        // the result arrives.
        lifecycleScope.launch {
            val movie = movieRepository.movieItem(id = movieId)
            if (movie != null) {
                ratingView.show(this@RatingActivity, movie) {
                    finish()
                }
            } else {
                finish()
            }
        }
    }

    override fun onUserInteraction() {
        super.onUserInteraction()
        // Every key or touch that reaches this activity is reported as a Click user event.
        sendUserEvent(userEvent = UserEvent.Click)
    }
}
