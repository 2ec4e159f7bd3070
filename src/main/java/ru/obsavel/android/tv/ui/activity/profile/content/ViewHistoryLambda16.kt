/*
 * Keys a movie history item by the movie id alone; the index is ignored.
 */
package ru.obsavel.android.tv.ui.activity.profile.content

import ru.obsavel.android.dao.model.kino.Movie

internal fun historyMovieKey(
    index: Int,
    movie: Movie,
): Any = movie.id
