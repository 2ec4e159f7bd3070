/*
 * Reads and writes the JSON object for SegmentCloseParams, whose single segmentId string is
 * required and may not be null. fromJson matches each key against a prebuilt option table, skips
 * unknown keys, and builds the object only after the closing brace. toJson emits the one field
 * through the same String adapter.
 */
package com.dorsaren.core.webview.handlers

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.dorsaren.core.webview.handlers.SegmentCloseHandler.SegmentCloseParams

class SegmentCloseHandler_SegmentCloseParamsJsonAdapter(moshi: Moshi) : JsonAdapter<SegmentCloseParams>() {
  private val options: JsonReader.Options = JsonReader.Options.of("segmentId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "segmentId")

  /**
   * The capacity 60 is the exact length: a 21-character prefix, the 38-character qualified class
   * name and the closing parenthesis.
   */
  override fun toString(): String = buildString(60) {
      append("GeneratedJsonAdapter(").append("SegmentCloseHandler.SegmentCloseParams").append(')')
      }

  override fun fromJson(reader: JsonReader): SegmentCloseParams {
    var segmentId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives the key's index in options (0 for segmentId) or -1 for any other key. A
      // repeated segmentId overwrites the earlier value, so the last one wins.
      when (reader.selectName(options)) {
        0 -> {
            segmentId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("segmentId",
                "segmentId", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An absent key fails here through missingProperty, while an explicit JSON null already failed
    // inside the loop through unexpectedNull.
    return SegmentCloseParams(
        segmentId = segmentId ?: throw Util.missingProperty("segmentId", "segmentId", reader)
    )
  }

  override fun toJson(writer: JsonWriter, `value`: SegmentCloseParams?) {
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("segmentId")
    stringAdapter.toJson(writer, `value`.segmentId)
    writer.endObject()
  }
}
