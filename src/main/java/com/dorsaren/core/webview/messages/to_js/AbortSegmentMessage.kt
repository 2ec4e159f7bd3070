/*
 * Builds the native-to-JS "segment.abort" message, which carries only a segment id and an empty
 * request id. Its params serialize themselves with Moshi.
 */
package com.dorsaren.core.webview.messages.to_js

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.dorsaren.core.webview.JsonRepresented
import com.dorsaren.core.webview.NativeSendMessage

class AbortSegmentMessage(segmentId: String) :
    NativeSendMessage("segment.abort", AbortSegmentMessageParams(segmentId), "") {

    @JsonClass(generateAdapter = true)
    internal class AbortSegmentMessageParams(val segmentId: String) : JsonRepresented {
        override fun toJson(moshi: Moshi): String {
            // The adapter is looked up on every call, and the output has the form
            // {"segmentId":...}.
            return moshi.adapter<AbortSegmentMessageParams>(AbortSegmentMessageParams::class.java, Util.NO_ANNOTATIONS)
                .toJson(this)
        }
    }
}
