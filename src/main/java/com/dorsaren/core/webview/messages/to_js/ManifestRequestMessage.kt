/*
 * Models the native-to-JS "segment.open" request for a manifest, wrapping the URLs in
 * ManifestRequestParams, which Moshi serializes. Equality and hashing depend only on params, so
 * two messages for the same URLs compare equal.
 */
package com.dorsaren.core.webview.messages.to_js

import android.net.Uri

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.dorsaren.core.webview.JsonRepresented
import com.dorsaren.core.webview.NativeSendMessage

class ManifestRequestMessage(api: String, params: JsonRepresented,
                             requestId: String) : NativeSendMessage(api, params, requestId) {

    constructor(params: ManifestRequestParams) : this(api = "segment.open", params = params, requestId = "")

    /**
     * Ignores api and requestId, which keeps it consistent with hashCode, since that also uses
     * only params.
     */
    override fun equals(other: Any?): Boolean {
        return other is ManifestRequestMessage && params == other.params
    }

    override fun hashCode(): Int {
        return params.hashCode()
    }

    override fun toString(): String {
        return "ManifestRequestMessage(params=$params)"
    }

    companion object {
        /**
         * timeslot and segmentType keep their default of 0, and the requestId is empty.
         */
        fun create(uri: Uri, cleanedUrl: String) =
            ManifestRequestMessage(params = ManifestRequestParams(uri.toString(), cleanedUrl))
    }

    @JsonClass(generateAdapter = true)
    data class ManifestRequestParams(val url: String, val cleanedUrl: String, val timeslot: Long = 0, val segmentType: Int = 0) : JsonRepresented {
        override fun toJson(moshi: Moshi): String {
            return moshi.adapter<ManifestRequestParams>(ManifestRequestParams::class.java, Util.NO_ANNOTATIONS).toJson(this)
        }
        override fun toString(): String {
            // Produces log text, not valid JSON, because the values are unquoted; toJson produces
            // the wire form.
            return "{\"url\":" + url + ", \"cleanedUrl\":" + cleanedUrl + ", \"timeslot\":" + timeslot + ", \"segmentType:" + segmentType + " }"
        }
    }
}
