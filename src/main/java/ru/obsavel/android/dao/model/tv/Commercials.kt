/*
 * Serializable nullable string lists for the pre, post, pause and mid slots, each with an extra
 * list.
 */
package ru.obsavel.android.dao.model.tv

import java.io.Serializable

data class Commercials(
    val pre: List<String>?,
    val pre_extra: List<String>?,
    val post: List<String>?,
    val post_extra: List<String>?,
    val pause: List<String>?,
    val pause_extra: List<String>?,
    val mid: List<String>?,
    val mid_extra: List<String>?,
) : Serializable
