/*
 * Builds the "segment.open" native message for a URL and its cleaned form. create turns the Uri
 * into a string, and the params serialize themselves through Moshi.
 */
package com.dorsaren.core.webview.messages

import android.net.Uri
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.dorsaren.core.webview.JsonRepresented
import com.dorsaren.core.webview.NativeSendMessage

class ManifestRequestMessage(
  params: ManifestRequestParams
) : NativeSendMessage("segment.open", params, "") {
  companion object {
    fun create(uri: Uri, cleanedUrl: String): ManifestRequestMessage {
      val params = ManifestRequestParams(uri.toString(), cleanedUrl)
      return ManifestRequestMessage(params)
    }
  }

  @JsonClass(generateAdapter = true)
  data class ManifestRequestParams(
    val url: String,
    val cleanedUrl: String,
    val timeslot: Long,
    val segmentType: Int,
  ) : JsonRepresented {
    /**
     * Sets timeslot to 0L and segmentType to 0, which is what create relies on.
     */
    constructor(url: String, cleanedUrl: String) : this(url, cleanedUrl, 0L, 0)

    /**
     * The adapter is looked up on each call and writes all four fields.
     */
    override fun toJson(moshi: Moshi): String =
      moshi.adapter(ManifestRequestParams::class.java).toJson(this)
  }

  override fun toString(): String {
    return "ManifestRequestMessage(params=$params)"
  }
}
