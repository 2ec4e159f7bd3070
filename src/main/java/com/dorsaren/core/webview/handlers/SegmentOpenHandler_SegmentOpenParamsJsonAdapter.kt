/*
 * Reads and writes SegmentOpenParams as a JSON object with one required, non-null string,
 * segmentId. Moshi looks up this adapter for the @JsonClass-annotated SegmentOpenParams, which is
 * how SegmentOpenHandler parses its replies.
 */
package com.dorsaren.core.webview.handlers

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.dorsaren.core.webview.handlers.SegmentOpenHandler.SegmentOpenParams

class SegmentOpenHandler_SegmentOpenParamsJsonAdapter(moshi: Moshi) : JsonAdapter<SegmentOpenParams>() {
  private val options: JsonReader.Options = JsonReader.Options.of("segmentId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "segmentId")

  /**
   * 58 is the exact length: a 21-character prefix, the 36-character qualified name and the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(58) {
      append("GeneratedJsonAdapter(").append("SegmentOpenHandler.SegmentOpenParams").append(')')
      }

  override fun fromJson(reader: JsonReader): SegmentOpenParams {
    var segmentId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // The result is 0 for segmentId and -1 otherwise. For example,
      // {"segmentId":"a","extra":true,"segmentId":"b"} skips extra and keeps "b".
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
    // {} fails here with missingProperty, whereas {"segmentId":null} has already failed in the
    // loop with unexpectedNull.
    return SegmentOpenParams(
        segmentId = segmentId ?: throw Util.missingProperty("segmentId", "segmentId", reader)
    )
  }

  override fun toJson(writer: JsonWriter, `value`: SegmentOpenParams?) {
    // A null value is rejected; a nullable value must go through nullSafe().
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("segmentId")
    stringAdapter.toJson(writer, `value`.segmentId)
    writer.endObject()
  }
}
