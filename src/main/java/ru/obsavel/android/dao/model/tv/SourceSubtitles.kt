/*
 * Serializable subtitle source whose fields all default, allowing construction without arguments.
 */
package ru.obsavel.android.dao.model.tv

import java.io.Serializable

data class SourceSubtitles(
    val label: String = "",
    val shift: Int = 0,
    val src: String = "",
    val track: String = "",
    val type: String = ""
): Serializable
