package ru.obsavel.android.tv.ui.activity.profile.content

import ru.obsavel.android.dao.model.kino.Movie

/**
 * Keys a movie grid item by its id; the index parameter is unused.
 */
internal fun historyMovieGridKey(
    index: Int,
    movie: Movie,
): Any = movie.id
