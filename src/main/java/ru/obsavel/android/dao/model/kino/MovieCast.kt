/*
 * Groups a movie's directors, cast and screenwriters as nullable lists and turns each list into
 * one name string.
 */
package ru.obsavel.android.dao.model.kino

class MovieCast {

    companion object {
        const val CAST = "cast"
        const val DIRECTOR = "director"
        const val SCREENWRITER = "screenwriter"
    }

    var directors: List<Director>? = null
    var casts: List<Cast>? = null
    var screenwriters: List<Screenwriter>? = null

    /**
     * Each getter gives null for a null list, an empty string for an empty one, otherwise names
     * joined by ", ".
     */
    val directorsAsString get() = directors?.joinToString(transform = Director::name)
    val screenWritersAsString get() = screenwriters?.joinToString(transform = Screenwriter::name)
    val castAsString get() = casts?.joinToString(transform =  Cast::name)
}
