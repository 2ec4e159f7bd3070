/*
 * Both constructors take the same two values; the second one only swaps the order of the
 * arguments.
 */
package ru.obsavel.android.tv.ui.cardview

import ru.obsavel.android.dao.model.kino.Movie

/** A movie of the top-ten row with its place in it, from 1. */
data class TopTenItem(val position: Int, val movie: Movie) {
    constructor(movie: Movie, position: Int) : this(position, movie)
}
