/*
 * Holds, for each named event key in a JSON object, a list of strings, with Gson filling each
 * property from the key given in its SerializedName annotation. Data flows one way: Gson matches
 * keys to properties and builds an Events instance, and nothing here reads, sends or changes the
 * lists.
 */
package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so a key missing from the JSON, or given as null, leaves that
 * property null rather than an empty list, and callers must check before iterating. The Kotlin
 * names may differ from the keys: "init_end" fills initComplete, so renaming a property is
 * harmless, but editing an annotation's string changes which key is read. Being a data class, two
 * instances are equal when every list is equal, with null equal only to null.
 */
data class Events(
    @SerializedName("adserror")
    val adsError: List<String>?,
    @SerializedName("advert_click")
    val advertClick: List<String>?,
    @SerializedName("client_ad_block_end")
    val adBlockEnd: List<String>?,
    @SerializedName("client_ad_block_skip")
    val adBlockSkip: List<String>?,
    @SerializedName("client_creative_end")
    val creativeEnd: List<String>?,
    @SerializedName("ad_request_no_wrapper")
    val adRequestNoWrapper: List<String>?,
    @SerializedName("content_end")
    val contentEnd: List<String>?,
    @SerializedName("error")
    val error: List<String>?,
    @SerializedName("heartbeat")
    val heartbeat: List<String>?,
    @SerializedName("heartbeat_tns")
    val heartbeatTns: List<String>?,
    @SerializedName("init_end")
    val initComplete: List<String>?,
    @SerializedName("pause_start")
    val pauseStart: List<String>?,
    @SerializedName("pause_end")
    val pauseEnd: List<String>?,
    @SerializedName("client_creative_start")
    val creativeStart: List<String>?,
    @SerializedName("tvis_request_no_wrapper")
    val tvisRequest: List<String>?,
    @SerializedName("tvis_creative_start")
    val tvisCreativeStart: List<String>?,
    @SerializedName("tvis_creative_end")
    val tvisCreativeEnd: List<String>?,
    @SerializedName("tvis_error")
    val tvisError: List<String>?,
    @SerializedName("tvis_creative_expanded")
    val tvisCreativeExpanded: List<String>?,
    @SerializedName("client_blackout_start")
    val blackoutStart: List<String>?,
    @SerializedName("first_play_or_ad")
    val firstPlayOrAd: List<String>?,
    @SerializedName("stream_fail")
    val streamFail: List<String>?,
    @SerializedName("apierror")
    val apiError: List<String>?,
    @SerializedName("ad_creative_vast_loaded")
    val adCreativeVastLoaded: List<String>?,
    @SerializedName("ad_creative_loaded")
    val adCreativeLoaded: List<String>?,
    @SerializedName("ad_tracking_failed")
    val adTrackingFailed: List<String>?,
    @SerializedName("socdem_request")
    val socdemRequest: List<String>?,
    @SerializedName("socdem_load")
    val socdemLoad: List<String>?,
    @SerializedName("socdem_error")
    val socdemError: List<String>?,
    @SerializedName("first_play")
    val firstPlay: List<String>?,
    @SerializedName("feedback_send")
    val feedbackSend: List<String>?,
    @SerializedName("feedback_error")
    val feedbackError: List<String>?,
    @SerializedName("content_start")
    val contentStart: List<String>?,

    )
