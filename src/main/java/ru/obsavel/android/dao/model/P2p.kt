package ru.obsavel.android.dao.model

import java.io.Serializable

/** A peer-to-peer delivery link of a stream. */
data class P2p(
    val url: String? = null,
    val type: String? = null,
) : Serializable
