/*
 * Event that carries a movie list together with update flags. Values are fixed by the two
 * constructors, since every setter is private.
 */
package ru.obsavel.android.dao.model.event

import ru.obsavel.android.dao.model.kino.Movie

class MoviesUpdatedEvent : Event {
    var movies: List<Movie>? = null
        private set

    var isSuccess: Boolean = false
        private set

    var isHasChanges: Boolean = false
        private set

    var forceUpdate: Boolean = false
        private set

    constructor(movies: List<Movie>, isSuccess: Boolean, isHasChanges: Boolean, forceUpdate: Boolean = false) {
        this.movies = movies
        this.isSuccess = isSuccess
        this.isHasChanges = isHasChanges
        this.forceUpdate = forceUpdate
    }

    /**
     * Leaves isHasChanges and forceUpdate at false and allows a null movie list.
     */
    constructor(movies: List<Movie>?, isSuccess: Boolean) {
        this.movies = movies
        this.isSuccess = isSuccess
    }

    /**
     * Prints only the success flag; the movie list and the other flags are left out.
     */
    override fun toString(): String {
        return "MoviesUpdatedEvent{" +
                "success=" + isSuccess +
                '}'
    }
}
