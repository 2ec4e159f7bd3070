/*
 * Pairs a title with the list of movies shown under it.
 */
package ru.obsavel.android.tv.ui.fragment

import ru.obsavel.android.dao.model.kino.Movie

data class TopTen(
    val name: String,
    val movies: List<Movie>,
)
