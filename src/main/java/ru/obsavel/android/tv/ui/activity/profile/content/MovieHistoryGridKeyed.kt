/*
 * Turns an (index, movie) key function into the index-only key form a lazy grid's items call
 * takes, looking the movie up by index.
 */
package ru.obsavel.android.tv.ui.activity.profile.content

import ru.obsavel.android.dao.model.kino.Movie

internal class MovieHistoryGridKeyed(
    private val key: (Int, Movie) -> Any,
    private val movies: List<Movie>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, movies[index])
}
