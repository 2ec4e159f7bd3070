package ru.obsavel.android.dao.model.kino

import java.io.Serializable

/** A notice that the server attaches to a movie. */
data class Message(val text: String? = null) : Serializable
