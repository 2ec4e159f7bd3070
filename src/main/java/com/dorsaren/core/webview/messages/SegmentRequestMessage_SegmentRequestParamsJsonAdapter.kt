/*
 * Converts SegmentRequestParams to and from a JSON object with five keys. fromJson reads keys in
 * any order into nullable locals, matching names against the precomputed options. It builds the
 * params only after the object closes. toJson writes the five fields in a fixed order through the
 * string, int and long adapters, which fromJson also uses.
 */
package com.dorsaren.core.webview.messages

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/** Moshi JSON adapter for [SegmentRequestMessage.SegmentRequestParams]. */
class SegmentRequestMessage_SegmentRequestParamsJsonAdapter(moshi: Moshi) :
  JsonAdapter<SegmentRequestMessage.SegmentRequestParams>() {
  /**
   * selectName returns the position of a key in this list, which is what fromJson's branches 0 to
   * 4 depend on. Adding or reordering names means updating those branches too.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
    "url", "cleanedUrl", "segmentType", "timeslot", "quality"
  )
  private val stringAdapter: JsonAdapter<String> =
    moshi.adapter(String::class.java, emptySet(), "url")
  /**
   * This single int adapter serves both segmentType and quality.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "segmentType")
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "timeslot")

  override fun toString(): String {
    return "GeneratedJsonAdapter(" + "SegmentRequestMessage.SegmentRequestParams" + ")"
  }

  override fun fromJson(reader: JsonReader): SegmentRequestMessage.SegmentRequestParams {
    // A null local means the key has not been read yet, which lets missing keys be detected after
    // the loop.
    var url: String? = null
    var clean: String? = null
    var segmentType: Int? = null
    var timeslot: Long? = null
    var quality: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws at once rather than counting as a missing key. If a key
        // appears twice, the later value overwrites the earlier one.
        0 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
          "url", "url", reader
        )
        1 -> clean = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
          "cleanedUrl", "cleanedUrl", reader
        )
        2 -> segmentType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
          "segmentType", "segmentType", reader
        )
        3 -> timeslot = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
          "timeslot", "timeslot", reader
        )
        4 -> quality = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
          "quality", "quality", reader
        )
        -1 -> {
          // Unknown keys are skipped together with their values, so extra fields in the input are
          // ignored.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any key absent from the object throws here. For example, input that has the other four keys
    // but no "quality" still fails.
    return SegmentRequestMessage.SegmentRequestParams(
      url ?: throw Util.missingProperty("url", "url", reader),
      clean ?: throw Util.missingProperty("cleanedUrl", "cleanedUrl", reader),
      segmentType ?: throw Util.missingProperty("segmentType", "segmentType", reader),
      timeslot ?: throw Util.missingProperty("timeslot", "timeslot", reader),
      quality ?: throw Util.missingProperty("quality", "quality", reader),
    )
  }

  override fun toJson(writer: JsonWriter, value: SegmentRequestMessage.SegmentRequestParams?) {
    if (value == null) {
      // Only non-null values are accepted; nullable writes need this adapter wrapped with
      // nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("url")
    stringAdapter.toJson(writer, value.url)
    writer.name("cleanedUrl")
    stringAdapter.toJson(writer, value.cleanedUrl)
    writer.name("segmentType")
    intAdapter.toJson(writer, value.segmentType)
    writer.name("timeslot")
    longAdapter.toJson(writer, value.timeslot)
    writer.name("quality")
    intAdapter.toJson(writer, value.quality)
    writer.endObject()
  }
}
