/*
 * Credit entries share id, name and photo; the subclasses differ only in which MovieCast constant
 * role returns.
 */
package ru.obsavel.android.dao.model.kino

import java.io.Serializable

/** A person in a movie's credits. */
open class People : Serializable {
    /**
     * These start as 0, empty and null until set.
     */
    var id: Int = 0
    var name: String = ""
    var photo: String? = null

    /** The search type that finds this person's movies (a [MovieCast] constant); null for a plain person. */
    open val role: String?
        get() = null
}

class Director : People() {
    override val role: String
        get() = MovieCast.DIRECTOR
}

class Cast : People() {
    override val role: String
        get() = MovieCast.CAST
}

class Screenwriter : People() {
    override val role: String
        get() = MovieCast.SCREENWRITER
}
