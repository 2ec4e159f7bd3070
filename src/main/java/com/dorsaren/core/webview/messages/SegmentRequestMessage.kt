/*
 * Builds the "segment.open" message passed to NativeSendMessage along with a request id and a
 * params payload. The create factory flattens a Uri, SegmentType and SegmentQuality into plain
 * strings and numbers. The params class then turns itself into JSON through Moshi.
 */
package com.dorsaren.core.webview.messages

import android.net.Uri
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.dorsaren.core.SegmentQuality
import com.dorsaren.core.SegmentType
import com.dorsaren.core.webview.JsonRepresented
import com.dorsaren.core.webview.NativeSendMessage

class SegmentRequestMessage(requestId: String, params: SegmentRequestParams) :
  NativeSendMessage<SegmentRequestParams>("segment.open", params, requestId) {
  override fun toString(): String {
    // The request id is left out of this text, so only the params appear.
    return "SegmentRequestMessage(params=$params)"
  }

  companion object {
    fun create(
      requestId: String,
      uri: Uri,
      cleanedUri: String,
      segmentType: SegmentType,
      timeslot: Long,
      segmentQuality: SegmentQuality
    ): SegmentRequestMessage {
      // Quality is sent as the enum's ordinal, so reordering SegmentQuality constants changes the
      // number sent. Segment type is sent as its own code.
      val params = SegmentRequestParams(uri.toString(), cleanedUri, segmentType.code, timeslot, segmentQuality.ordinal)
      return SegmentRequestMessage(requestId, params)
    }
  }

  @JsonClass(generateAdapter = true)
  data class SegmentRequestParams(
    val url: String,
    val cleanedUrl: String,
    val segmentType: Int,
    val timeslot: Long,
    val quality: Int,
  ) : JsonRepresented {
    override fun toJson(moshi: Moshi): String {
      // Because of @JsonClass(generateAdapter = true), Moshi resolves this call to the generated
      // SegmentRequestMessage_SegmentRequestParamsJsonAdapter.
      return moshi.adapter(SegmentRequestParams::class.java).toJson(this)
    }

    override fun toString(): String {
      return "{url:$url, cleanUrl:$cleanedUrl, type:$segmentType}, timeslot:$timeslot"
    }
  }
}
