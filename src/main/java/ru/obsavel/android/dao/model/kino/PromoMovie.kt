/*
 * Wraps a single non-null Movie in the movie property, with no default.
 */
package ru.obsavel.android.dao.model.kino

data class PromoMovie(
    val movie: Movie
)
