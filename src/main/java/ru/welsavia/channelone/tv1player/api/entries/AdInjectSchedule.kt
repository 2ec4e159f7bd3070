/*
 * Holds a parsed list of ad injections with two permission flags; the flags stay private and are
 * read through getters that turn a missing value into true, so an absent field reads as allowed.
 */
package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName

data class AdInjectSchedule(
    @SerializedName("adverts")
    val adInjections: List<AdInjection>?,
    @SerializedName("last_timestamp")
    val lastTimestamp: Double,
    @SerializedName("linear_advertisement_allowed")
    private val _linearAdvertisementAllowed: Boolean?,
    @SerializedName("tvis_allowed")
    private val _tvisAllowed: Boolean?
) {
    companion object {
        /**
         * Builds a schedule with no injections, a last timestamp of 0.0 and both flags true,
         * matching what the getters report when the flags are absent.
         */
        fun emptyAdInjectSchedule(): AdInjectSchedule {
            return AdInjectSchedule(
                adInjections = arrayListOf(),
                lastTimestamp = 0.0,
                _linearAdvertisementAllowed = true,
                _tvisAllowed = true
            )
        }
    }

    fun getLinearAdvertisementAllowed(): Boolean {
        return _linearAdvertisementAllowed ?: true
    }

    fun getTvisAllowed(): Boolean {
        return _tvisAllowed ?: true
    }
}
