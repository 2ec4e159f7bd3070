/*
 * Pairs a source string with its MIME type and finds a list's first HLS source.
 */
package ru.obsavel.android.dao.model.tv

import java.io.Serializable

data class VideoSource(val src: String, val type: String) : Serializable {
    companion object {
        const val HLS_TYPE = "application/x-mpegURL"
        const val MP4_TYPE = "video/mp4"

        /**
         * The type match ignores case; returns null for a null list, an empty list or no match.
         */
        fun getHlsUrl(videoSources: List<VideoSource>?): String? {
            return videoSources?.firstOrNull { source ->
                HLS_TYPE.equals(source.type, ignoreCase = true)
            }?.src
        }
    }
}
