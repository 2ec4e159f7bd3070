package ru.obsavel.android.dao.model.kino

import java.io.Serializable

/** A person in a movie's credits. */
open class People : Serializable {
    var id: Int = 0
    var name: String = ""
    var photo: String? = null
}

class Director : People()

class Cast : People()

class Screenwriter : People()
