/*
 * Converts between a JSON object with the keys timestamp, result, request and timings and a
 * SegmentStatParams value, handing each member to a Moshi adapter obtained once in the
 * constructor. fromJson reads keys in any order into locals, skips unknown keys and rejects an
 * explicit null for any key. After the object closes it also rejects any key that never appeared,
 * so all four are required. toJson writes the four keys in a fixed order and hands a null value to
 * NullValueGuard instead of writing anything.
 */
package com.dorsaren.core.webview.messages.from_js;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.internal.Util;

import java.io.IOException;

import kotlin.collections.SetsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import yads.NullValueGuard;

public final class SegmentStatParamsJsonAdapter extends JsonAdapter<SegmentStatParams> {
   @NotNull
   public final JsonReader.Options options = JsonReader.Options.of("timestamp", "result", "request", "timings");
   @NotNull
   public final JsonAdapter<Long> longAdapter;
   @NotNull
   public final JsonAdapter<SegmentStatResultDto> segmentStatResultDtoAdapter;
   @NotNull
   public final JsonAdapter<DownloadRequestDataDto> downloadRequestDataDtoAdapter;
   @NotNull
   public final JsonAdapter<RequestTimingDto> requestTimingDtoAdapter;

   public SegmentStatParamsJsonAdapter(@NotNull Moshi moshi) {
      super();
      // Long.TYPE requests the primitive long adapter, the empty set means no qualifier
      // annotations, and the last argument names the property in lookup error messages.
      this.longAdapter = moshi.adapter(Long.TYPE, SetsKt.emptySet(), "timestamp");
      this.segmentStatResultDtoAdapter = moshi.adapter(SegmentStatResultDto.class, SetsKt.emptySet(), "result");
      this.downloadRequestDataDtoAdapter = moshi.adapter(DownloadRequestDataDto.class, SetsKt.emptySet(), "request");
      this.requestTimingDtoAdapter = moshi.adapter(RequestTimingDto.class, SetsKt.emptySet(), "timings");
   }

   @Override
   @NotNull
   public String toString() {
      // The capacity 39 equals the length of the label, so the builder never has to grow.
      return new StringBuilder(39).append("GeneratedJsonAdapter(SegmentStatParams)").toString();
   }

   @Override
   @NotNull
   public SegmentStatParams fromJson(@NotNull JsonReader reader) throws IOException {
      reader.beginObject();
      Long timestamp = null;
      SegmentStatResultDto result = null;
      DownloadRequestDataDto request = null;
      RequestTimingDto timings = null;

      // A key that occurs twice is read twice, and the later value replaces the earlier one.
      while (reader.hasNext()) {
         switch (reader.selectName(this.options)) {
            case -1:
               reader.skipName();
               reader.skipValue();
               break;
            case 0:
               timestamp = this.longAdapter.fromJson(reader);
               // Turns an explicit JSON null into an error that names the property, instead of
               // letting it look like an absent key.
               if (timestamp == null) {
                  throw Util.unexpectedNull("timestamp", "timestamp", reader);
               }
               break;
            case 1:
               result = this.segmentStatResultDtoAdapter.fromJson(reader);
               if (result == null) {
                  throw Util.unexpectedNull("result", "result", reader);
               }
               break;
            case 2:
               request = this.downloadRequestDataDtoAdapter.fromJson(reader);
               if (request == null) {
                  throw Util.unexpectedNull("request", "request", reader);
               }
               break;
            case 3:
               timings = this.requestTimingDtoAdapter.fromJson(reader);
               if (timings == null) {
                  throw Util.unexpectedNull("timings", "timings", reader);
               }
               break;
            default:
               break;
         }
      }

      reader.endObject();
      // Explicit nulls were already rejected in the loop, so a null here means the key never
      // appeared. The checks run in field order, so the first missing property is the one
      // reported.
      if (timestamp == null) {
         throw Util.missingProperty("timestamp", "timestamp", reader);
      }
      if (result == null) {
         throw Util.missingProperty("result", "result", reader);
      }
      if (request == null) {
         throw Util.missingProperty("request", "request", reader);
      }
      if (timings == null) {
         throw Util.missingProperty("timings", "timings", reader);
      }
      return new SegmentStatParams(timestamp, result, request, timings);
   }

   @Override
   public void toJson(@NotNull JsonWriter writer, @Nullable SegmentStatParams value_) throws IOException {
      if (value_ == null) {
         NullValueGuard.fail("value_ was null! Wrap in .nullSafe() to write nullable values.");
      } else {
         writer.beginObject();
         writer.name("timestamp");
         // The timestamp getter yields a primitive long, boxed here because the adapter takes a
         // Long.
         this.longAdapter.toJson(writer, Long.valueOf(value_.getTimestamp()));
         writer.name("result");
         this.segmentStatResultDtoAdapter.toJson(writer, value_.getResult());
         writer.name("request");
         this.downloadRequestDataDtoAdapter.toJson(writer, value_.getRequest());
         writer.name("timings");
         this.requestTimingDtoAdapter.toJson(writer, value_.getTimings());
         writer.endObject();
      }
   }
}
