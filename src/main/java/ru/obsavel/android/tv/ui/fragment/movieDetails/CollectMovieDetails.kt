package ru.obsavel.android.tv.ui.fragment.movieDetails

import android.os.Bundle
import kotlinx.coroutines.flow.collectLatest

@Suppress("SpellCheckingInspection")
internal suspend fun MovieDetailsFragment.collectMovieDetails(extras: Bundle?, movieId: Int) {
    // collectLatest cancels an unfinished handleMovieStatus call when newer details arrive, so only
    // the latest value is rendered.
    movieViewModel.currentMovieDetails.collectLatest {
        handleMovieStatus(it, extras ?: Bundle(), movieId)
    }
}
