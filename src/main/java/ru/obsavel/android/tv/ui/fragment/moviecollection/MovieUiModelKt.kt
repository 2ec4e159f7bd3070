/*
 * Copies a Movie field by field into the Compose UI model; the JVM class name is fixed for Java
 * callers.
 */
@file:JvmName("MovieUiModelKt")

package ru.obsavel.android.tv.ui.fragment.moviecollection

import ru.obsavel.android.dao.model.kino.Movie

/**
 * The duration is not read from Movie, so the caller supplies it; it defaults to 0.
 */
fun toUiModel(movie: Movie, durationMs: Long = 0L): MovieUiModel {
    return MovieUiModel(
        id = movie.id,
        poster = movie.poster,
        promo = movie.promo,
        name = movie.name,
        year = movie.year,
        genre = movie.genre,
        minAge = movie.minAge,
        rating = movie.rating,
        status = movie.status,
        openTime = movie.openTime,
        badge = movie.badge,
        durationMs = durationMs,
    )
}
