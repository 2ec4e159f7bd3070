package ru.obsavel.android.tv.ui.activity.profile.content

import ru.obsavel.android.dao.model.kino.Movie

/**
 * Content type provider that always yields null, so all cells share one type.
 */
internal class MovieHistoryGridItemAt(
    private val movies: List<Movie>,
) : (Int) -> Any? {
    // No content type; the lookup still fails on an index outside the list.
    override fun invoke(index: Int): Any? {
        movies[index]
        return null
    }
}
