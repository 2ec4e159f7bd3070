/*
 * Converts BufferSizeResult to and from a JSON object with a single numeric bufferSize member, in
 * the style of Moshi's generated adapters. fromJson accepts fields in any order, skips unknown
 * ones and requires bufferSize to be present and non-null; toJson writes only that one field.
 */
package com.dorsaren.core.webview.handlers;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.internal.Util;

import java.io.IOException;
import java.util.Set;

import kotlin.collections.EmptySet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BufferSizeGetHandler_BufferSizeResultJsonAdapter extends JsonAdapter<BufferSizeGetHandler.BufferSizeResult> {
  @NotNull
  public final JsonReader.Options options;

  @NotNull
  public final JsonAdapter<Long> longAdapter;

  public BufferSizeGetHandler_BufferSizeResultJsonAdapter(@NotNull Moshi moshi) {
    // Option index 0 maps to bufferSize; selectName returns -1 for any other name.
    this.options = JsonReader.Options.of("bufferSize");
    Set emptySet = EmptySet.INSTANCE;
    // Adapter for primitive long; a JSON null is still checked explicitly below so that it fails
    // with a named-property error.
    this.longAdapter = moshi.adapter(Long.TYPE, emptySet, "bufferSize");
  }

  @Override
  @NotNull
  public BufferSizeGetHandler.BufferSizeResult fromJson(@NotNull JsonReader reader) throws IOException {
    reader.beginObject();
    Long bufferSize = null;
    while (reader.hasNext()) {
      int selectedName = reader.selectName(this.options);
      switch(selectedName) {
        case -1:
          reader.skipName();
          reader.skipValue();
          break;
        case 0:
          // A repeated bufferSize key overwrites the earlier value, so the last one wins.
          bufferSize = this.longAdapter.fromJson(reader);
          if (bufferSize == null) {
            throw Util.unexpectedNull("bufferSize", "bufferSize", reader);
          }
          break;
        default:
          break;
      }
    }
    reader.endObject();
    BufferSizeGetHandler.BufferSizeResult result;
    // Example: {"bufferSize":4096,"extra":true} skips extra and yields BufferSizeResult(4096),
    // while {} reaches the missing-property error.
    if (bufferSize != null) {
      result = new BufferSizeGetHandler.BufferSizeResult(bufferSize.longValue());
    } else {
      throw Util.missingProperty("bufferSize", "bufferSize", reader);
    }
    return result;
  }

  @Override
  public void toJson(@NotNull JsonWriter writer, @Nullable BufferSizeGetHandler.BufferSizeResult value_) throws IOException {
    // A null value cannot be written as an object; callers that need null output must wrap this
    // adapter with nullSafe.
    if (value_ == null) {
      throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
    }
    writer.beginObject();
    writer.name("bufferSize");
    this.longAdapter.toJson(writer, value_.getBufferSize());
    writer.endObject();
  }

  @Override
  @NotNull
  public String toString() {
    String description = "GeneratedJsonAdapter(BufferSizeGetHandler.BufferSizeResult)";
    return description;
  }
}
