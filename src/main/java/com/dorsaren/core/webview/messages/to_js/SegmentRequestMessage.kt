/*
 * Builds the native-to-JS "segment.open" message that asks JS to fetch a media segment, tagged
 * with a request id. create reduces the Uri, SegmentType and SegmentQuality to plain values inside
 * SegmentRequestParams, which serializes itself with Moshi.
 */
package com.dorsaren.core.webview.messages.to_js

import android.net.Uri

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.dorsaren.core.SegmentQuality
import com.dorsaren.core.SegmentType
import com.dorsaren.core.webview.JsonRepresented
import com.dorsaren.core.webview.NativeSendMessage

class SegmentRequestMessage(api: String, params: JsonRepresented,
                            requestId: String) : NativeSendMessage(api, params, requestId) {

    companion object {
        fun create(
            requestId: String,
            uri: Uri,
            cleanedUrl: String,
            type: SegmentType,
            timeslot: Long,
            quality: SegmentQuality,
            bufferSize: Long,
        ) =
            SegmentRequestMessage(
                requestId = requestId,
                params = SegmentRequestParams(uri.toString(), cleanedUrl, type.code, timeslot, quality.ordinal, bufferSize)
            )
    }

    @JsonClass(generateAdapter = true)
    data class SegmentRequestParams(
        val url: String, val cleanedUrl: String,
        val segmentType: Int, val timeslot: Long, val quality: Int, val bufferSize: Long
    ) : JsonRepresented {
        override fun toJson(moshi: Moshi): String {
            return moshi.adapter<SegmentRequestParams>(SegmentRequestParams::class.java, Util.NO_ANNOTATIONS).toJson(this)
        }

        override fun toString(): String {
            // Debug text that omits quality and bufferSize and is not valid JSON.
            return "{url:" + url + ", cleanUrl:" + cleanedUrl + ", type:" + segmentType + "}, timeslot:" + timeslot
        }

    }

    /**
     * The secondary constructor that create resolves to, since no api is passed; it fixes the API
     * name to "segment.open".
     */
    constructor(requestId: String, params: SegmentRequestParams) : this("segment.open", params, requestId)

    override fun toString(): String {
        return "SegmentRequestMessage(requestId:${requestId} params=${params})"
    }

}
