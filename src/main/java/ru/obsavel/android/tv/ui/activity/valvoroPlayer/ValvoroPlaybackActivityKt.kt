/*
 * Converts between player quality values and the labels shown in the settings list, so that
 * mapToQuality(mapToString(q)) returns q for every quality.
 */
package ru.obsavel.android.tv.ui.activity.valvoroPlayer

import ru.welsavia.channelone.tv1player.entities.Quality

fun mapToString(quality: Quality): String {
    return when (quality) {
        Quality.Auto -> "Авто"
        Quality.q1080p -> "1080p"
        Quality.q720p -> "720p"
        Quality.q480p -> "480p"
        Quality.q360p -> "360p"
        Quality.q240p -> "240p"
    }
}

fun mapToQuality(quality: String): Quality {
    // Any label not listed here, including an empty string, falls back to Auto.
    return when (quality) {
        "1080p" -> Quality.q1080p
        "720p" -> Quality.q720p
        "480p" -> Quality.q480p
        "360p" -> Quality.q360p
        "240p" -> Quality.q240p
        "Авто" -> Quality.Auto
        else -> Quality.Auto
    }
}
