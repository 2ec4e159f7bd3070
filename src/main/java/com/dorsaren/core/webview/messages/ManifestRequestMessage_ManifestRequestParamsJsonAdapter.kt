package com.dorsaren.core.webview.messages

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi adapter for ManifestRequestParams; all four fields are required, including the numeric
 * ones.
 */
@SuppressWarnings("SetBuilderUsage")
class ManifestRequestMessage_ManifestRequestParamsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ManifestRequestMessage.ManifestRequestParams>() {
  /**
   * Indexes 0 to 3 in the when below follow this order of names.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("url", "cleanedUrl", "timeslot",
      "segmentType")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "url")

  /**
   * A primitive Long adapter means a JSON null for timeslot yields null here, which is then
   * rejected with unexpectedNull.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "timeslot")

  /**
   * Like timeslot, segmentType rejects null, so the reader gets no zero default; the two-argument
   * constructor applies only when building the object in code.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "segmentType")

  override fun toString(): String = buildString(66) {
      append("GeneratedJsonAdapter(").append("ManifestRequestMessage.ManifestRequestParams").append(')')
  }

  @Suppress("UNCHECKED_CAST")
  override
      fun fromJson(reader: JsonReader): ManifestRequestMessage.ManifestRequestParams {
    var url: String? = null
    var cleanedUrl: String? = null
    var timeslot: Long? = null
    var segmentType: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // If a key repeats, later values overwrite earlier ones.
      when (reader.selectName(options)) {
        0 -> {
            // Read the value into a local before assigning to the result, so that we get a decent
            // exception if necessary
            url = stringAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("url", "url", reader)
        }
        1 -> {
            // Read the value into a local before assigning to the result, so that we get a decent
            // exception if necessary
            cleanedUrl = stringAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("cleanedUrl", "cleanedUrl", reader)
        }
        2 -> {
            // Read the value into a local before assigning to the result, so that we get a decent
            // exception if necessary
            timeslot = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeslot",
                "timeslot", reader)
        }
        3 -> {
            // Read the value into a local before assigning to the result, so that we get a decent
            // exception if necessary
            segmentType = intAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("segmentType", "segmentType", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unrecognised keys are skipped so that added fields do not break parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Every field must be present. For example, {"url":"a","cleanedUrl":"b","timeslot":0} throws
    // missingProperty for segmentType.
    return ManifestRequestMessage.ManifestRequestParams(
        url = url ?: throw Util.missingProperty("url", "url", reader),
        cleanedUrl = cleanedUrl ?: throw Util.missingProperty("cleanedUrl", "cleanedUrl", reader),
        timeslot = timeslot ?: throw Util.missingProperty("timeslot", "timeslot", reader),
        segmentType = segmentType ?: throw Util.missingProperty("segmentType", "segmentType", reader)
    )
  }

  override
      fun toJson(writer: JsonWriter, value_: ManifestRequestMessage.ManifestRequestParams?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All four fields are always written, so a zero timeslot and segmentType still appear in the
    // output.
    writer.beginObject()
    writer.name("url")
    stringAdapter.toJson(writer, value_.url)
    writer.name("cleanedUrl")
    stringAdapter.toJson(writer, value_.cleanedUrl)
    writer.name("timeslot")
    longAdapter.toJson(writer, value_.timeslot)
    writer.name("segmentType")
    intAdapter.toJson(writer, value_.segmentType)
    writer.endObject()
  }
}
