/*
 * Mirrors a JSON guide payload that Gson fills by the SerializedName keys, and every property is
 * nullable, so a key absent from the JSON leaves it null.
 */
package ru.welsavia.channelone.tv1player.epg.model

import com.google.gson.annotations.SerializedName
import ru.welsavia.channelone.tv1player.api.entries.AdvertStream
import ru.welsavia.channelone.tv1player.api.entries.Tracking
import ru.welsavia.channelone.tv1player.api.entries.TvisEntry

/**
 * Some property names differ from their keys, such as ads_config_object into advertStream and tvis
 * into tvisEntries, so only the annotation strings must match the JSON.
 */
data class EpgResponse(
    @SerializedName("channel_id_in_contractor_epg")
    val channelIdInContractorEpg: String?,

    @SerializedName("current_ts")
    val currentTs: Int?,

    @SerializedName("id")
    val id: Int?,

    @SerializedName("programmes")
    val programmes: List<Programme>?,

    @SerializedName("ads_config_object")
    val advertStream: AdvertStream?,

    @SerializedName("tvis")
    val tvisEntries: List<TvisEntry>?,

    @SerializedName("tracking")
    val tracking: Tracking?,

    @SerializedName("timezone_sec")
    val timezoneSec: Int?,

    @SerializedName("title")
    val title: String?,

    @SerializedName("default_poster_url")
    val defaultPosterUrl: String?
)
