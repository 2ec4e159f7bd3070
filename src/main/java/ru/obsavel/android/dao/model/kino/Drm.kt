package ru.obsavel.android.dao.model.kino

import java.io.Serializable

/** DRM data of a stream: the licence server URL, when the stream is protected. */
data class Drm(
    val license: String? = null,
) : Serializable
