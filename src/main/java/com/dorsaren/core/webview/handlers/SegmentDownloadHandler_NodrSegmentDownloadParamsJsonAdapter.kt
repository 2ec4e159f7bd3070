/*
 * Converts NodrSegmentDownloadParams to and from a JSON object holding the required strings type,
 * segmentId and url plus a required long timeout. fromJson takes the keys in any order and routes
 * the three strings through one String adapter and timeout through a primitive long adapter. It
 * skips unknown keys and checks that every field is present only after endObject. toJson writes
 * the four keys in a fixed order.
 */
package com.dorsaren.core.webview.handlers

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.dorsaren.core.webview.handlers.SegmentDownloadHandler.NodrSegmentDownloadParams

class SegmentDownloadHandler_NodrSegmentDownloadParamsJsonAdapter(moshi: Moshi) :
    JsonAdapter<NodrSegmentDownloadParams>() {
  private val options: JsonReader.Options = JsonReader.Options.of("type", "segmentId", "url",
      "timeout")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  /**
   * Long::class.javaPrimitiveType requests the adapter for primitive long, matching the non-null
   * Long property.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "timeout")

  /**
   * 70 is the exact length: a 21-character prefix, the 48-character qualified name and the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(70) {
      append("GeneratedJsonAdapter(").append("SegmentDownloadHandler.NodrSegmentDownloadParams").append(')')
      }

  override fun fromJson(reader: JsonReader): NodrSegmentDownloadParams {
    var type: String? = null
    var segmentId: String? = null
    var url: String? = null
    var timeout: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Index 3 is timeout. For example, {"type":"t","segmentId":"s","url":"u","timeout":5000}
      // sets all four fields and yields timeout 5000, whereas leaving out timeout reaches
      // missingProperty below.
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
        3 -> {
            timeout = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeout", "timeout",
                reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The presence checks run in the order type, segmentId, url, timeout, so only the first absent
    // key is reported.
    return NodrSegmentDownloadParams(
        type = type ?: throw Util.missingProperty("type", "type", reader),
        segmentId = segmentId ?: throw Util.missingProperty("segmentId", "segmentId", reader),
        url = url ?: throw Util.missingProperty("url", "url", reader),
        timeout = timeout ?: throw Util.missingProperty("timeout", "timeout", reader)
    )
  }

  override fun toJson(writer: JsonWriter, `value`: NodrSegmentDownloadParams?) {
    // A null value is rejected instead of being written as JSON null.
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
    writer.name("timeout")
    // timeout goes out as a JSON number through the long adapter.
    longAdapter.toJson(writer, `value`.timeout)
    writer.endObject()
  }
}
