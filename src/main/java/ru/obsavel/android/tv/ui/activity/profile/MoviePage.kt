package ru.obsavel.android.tv.ui.activity.profile

import ru.obsavel.android.dao.model.kino.Movie

/**
 * Represents a page of movie data with movies and metadata
 */
data class MoviePage(val movies: List<Movie>, val nextOffset: Int)
