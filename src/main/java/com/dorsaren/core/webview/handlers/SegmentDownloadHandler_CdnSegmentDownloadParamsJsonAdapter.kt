/*
 * Converts CdnSegmentDownloadParams to and from a JSON object with three required string keys:
 * type, segmentId and url. Reading accepts the keys in any order, ignores extra keys, and checks
 * for absent keys only after endObject. Writing emits all three keys in the fixed order type,
 * segmentId, url.
 */
package com.dorsaren.core.webview.handlers

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.dorsaren.core.webview.handlers.SegmentDownloadHandler.CdnSegmentDownloadParams

class SegmentDownloadHandler_CdnSegmentDownloadParamsJsonAdapter(moshi: Moshi) :
    JsonAdapter<CdnSegmentDownloadParams>() {
  private val options: JsonReader.Options = JsonReader.Options.of("type", "segmentId", "url")

  /**
   * One String adapter serves all three fields, since each is a non-null String.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  /**
   * 69 is the exact length: a 21-character prefix, the 47-character qualified name and 1 for the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(69) {
      append("GeneratedJsonAdapter(").append("SegmentDownloadHandler.CdnSegmentDownloadParams").append(')')
      }

  override fun fromJson(reader: JsonReader): CdnSegmentDownloadParams {
    var type: String? = null
    var segmentId: String? = null
    var url: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // The index follows the order in options: 0 type, 1 segmentId, 2 url, -1 anything else. For
      // example, {"url":"u","type":"t","segmentId":"s","x":1} fills url, type and segmentId and
      // skips x.
      when (reader.selectName(options)) {
        0 -> {
            type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
        }
        1 -> {
            segmentId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("segmentId",
                "segmentId", reader)
        }
        2 -> {
            url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The checks run in argument order, so with both type and url absent the error names type, the
    // first one checked.
    return CdnSegmentDownloadParams(
        type = type ?: throw Util.missingProperty("type", "type", reader),
        segmentId = segmentId ?: throw Util.missingProperty("segmentId", "segmentId", reader),
        url = url ?: throw Util.missingProperty("url", "url", reader)
    )
  }

  override fun toJson(writer: JsonWriter, `value`: CdnSegmentDownloadParams?) {
    // A null value is rejected instead of being written as JSON null; callers needing that must
    // wrap the adapter with nullSafe().
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, `value`.type)
    writer.name("segmentId")
    stringAdapter.toJson(writer, `value`.segmentId)
    writer.name("url")
    stringAdapter.toJson(writer, `value`.url)
    writer.endObject()
  }
}
