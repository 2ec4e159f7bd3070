/*
 * Holds a nullable country and five nullable string lists, each defaulting to null when absent.
 */
package ru.obsavel.android.dao.model.tv

data class StreamUrls(
        val country: String? = null,
        val hds: List<String>? = null,
        val hls: List<String>? = null,
        val hlsp: List<String>? = null,
        val mpd: List<String>? = null,
        val mpdp: List<String>? = null
)
