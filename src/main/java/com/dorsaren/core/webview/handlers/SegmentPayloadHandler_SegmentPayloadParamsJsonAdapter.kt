package com.dorsaren.core.webview.handlers

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi adapter for SegmentPayloadParams; all three fields are required strings, and an explicit
 * JSON null or an absent key both throw.
 */
@SuppressWarnings("SetBuilderUsage")
class SegmentPayloadHandler_SegmentPayloadParamsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SegmentPayloadHandler.SegmentPayloadParams>() {
  /**
   * The order of these names fixes the indexes that selectName returns below, so adding or
   * reordering a name means renumbering the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("segmentId", "payload",
      "encoding")

  /**
   * A single String adapter serves all three fields; the "segmentId" argument only labels it.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "segmentId")

  override fun toString(): String = buildString(64) {
      append("GeneratedJsonAdapter(").append("SegmentPayloadHandler.SegmentPayloadParams").append(')')
  }

  @Suppress("UNCHECKED_CAST")
  override fun fromJson(reader: JsonReader): SegmentPayloadHandler.SegmentPayloadParams {
    var segmentId: String? = null
    var payload: String? = null
    var encoding: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // If a key appears more than once, the last value read wins.
      when (reader.selectName(options)) {
        0 -> {
            // Read the value into a local before assigning to the result, so that we get a decent
            // exception if necessary
            segmentId = stringAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("segmentId", "segmentId", reader)
        }
        1 -> {
            // Read the value into a local before assigning to the result, so that we get a decent
            // exception if necessary
            payload = stringAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("payload", "payload", reader)
        }
        2 -> {
            // Read the value into a local before assigning to the result, so that we get a decent
            // exception if necessary
            encoding = stringAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("encoding", "encoding", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are skipped rather than rejected, so extra fields from the sender do not
          // fail parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A field missing from the object is reported here, after the whole object has been read, not
    // at the point where it should have appeared.
    return SegmentPayloadHandler.SegmentPayloadParams(
        segmentId = segmentId ?: throw Util.missingProperty("segmentId", "segmentId", reader),
        payload = payload ?: throw Util.missingProperty("payload", "payload", reader),
        encoding = encoding ?: throw Util.missingProperty("encoding", "encoding", reader)
    )
  }

  /**
   * A null value is rejected; writing a nullable value needs nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: SegmentPayloadHandler.SegmentPayloadParams?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("segmentId")
    stringAdapter.toJson(writer, value_.segmentId)
    writer.name("payload")
    stringAdapter.toJson(writer, value_.payload)
    writer.name("encoding")
    stringAdapter.toJson(writer, value_.encoding)
    writer.endObject()
  }
}
