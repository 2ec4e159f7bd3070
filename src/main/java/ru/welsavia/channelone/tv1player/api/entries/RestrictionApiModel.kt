/*
 * Gson maps one restriction from JSON: a time window, allowed and forbidden country and geo lists,
 * and a broadcasting flag.
 */
package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName

/**
 * Each field is nullable, so a missing key reads as null.
 */
data class RestrictionApiModel(
    @SerializedName("begin_ts")
    val beginTs: Long?,
    @SerializedName("end_ts")
    val endTs: Long?,
    @SerializedName("allowed_countries")
    val allowedCountries: List<String>?,
    @SerializedName("allowed_geo")
    val allowedGeo: List<String>?,
    @SerializedName("forbidden_countries")
    val forbiddenCountries: List<String>?,
    @SerializedName("forbidden_geo")
    val forbiddenGeo: List<String>?,
    @SerializedName("broadcasting_allowed")
    val broadcastingAllowed: Boolean?
)
