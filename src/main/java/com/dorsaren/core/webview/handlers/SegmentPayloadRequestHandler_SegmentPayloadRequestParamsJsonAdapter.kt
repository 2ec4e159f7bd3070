/*
 * Converts the segmentId-only request params between JSON and SegmentPayloadRequestParams using
 * Moshi. fromJson walks the object's keys, keeps segmentId, skips every other key, and builds the
 * result only after endObject; toJson writes the one field back. Both directions share the string
 * adapter taken from Moshi at construction.
 */
package com.dorsaren.core.webview.handlers

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@SuppressWarnings("SetBuilderUsage")
class SegmentPayloadRequestHandler_SegmentPayloadRequestParamsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SegmentPayloadRequestHandler.SegmentPayloadRequestParams>() {
  /**
   * Index 0 here is segmentId; selectName returns -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("segmentId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "segmentId")

  override fun toString(): String = buildString(78) {
      append("GeneratedJsonAdapter(").append("SegmentPayloadRequestHandler.SegmentPayloadRequestParams").append(')')
  }

  @Suppress("UNCHECKED_CAST")
  override
      fun fromJson(reader: JsonReader): SegmentPayloadRequestHandler.SegmentPayloadRequestParams {
    // Stays null until the key is read, so an absent key is caught after the loop.
    var segmentId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // Read the value into a local before assigning to the result, so that we get a decent
            // exception if necessary
            segmentId = stringAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("segmentId", "segmentId", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well keeps the reader aligned for the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example {"segmentId":"s1","x":2} yields segmentId "s1", while {} throws a
    // missing-property error.
    return SegmentPayloadRequestHandler.SegmentPayloadRequestParams(
        segmentId = segmentId ?: throw Util.missingProperty("segmentId", "segmentId", reader)
    )
  }

  override
      fun toJson(writer: JsonWriter, value_: SegmentPayloadRequestHandler.SegmentPayloadRequestParams?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("segmentId")
    stringAdapter.toJson(writer, value_.segmentId)
    writer.endObject()
  }
}
