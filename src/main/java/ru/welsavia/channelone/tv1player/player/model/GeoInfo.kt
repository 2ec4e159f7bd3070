/*
 * Pairs geo and country; the empty instance fills both with NO_DATA.
 */
package ru.welsavia.channelone.tv1player.player.model

data class GeoInfo(val geo: String, val country: String) {
    companion object {
        const val NO_DATA = "no_data"

        fun createEmptyGeoInfo() = GeoInfo(NO_DATA, NO_DATA)
    }
}
