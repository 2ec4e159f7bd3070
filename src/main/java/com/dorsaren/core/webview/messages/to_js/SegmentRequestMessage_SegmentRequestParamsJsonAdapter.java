/*
 * Maps SegmentRequestMessage.SegmentRequestParams to and from a JSON object with six required
 * keys: url and cleanedUrl as strings, segmentType and quality as ints, and timeslot and
 * bufferSize as longs. There are three adapters, one per value type, each shared by the fields of
 * that type. Reading collects keys in any order into nullable locals and skips unknown keys. It
 * rejects explicit nulls at once and missing keys after the object closes. Writing emits all six
 * keys in the same fixed order as the options.
 */
package com.dorsaren.core.webview.messages.to_js;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.internal.Util;

import java.io.IOException;

import kotlin.collections.EmptySet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SegmentRequestMessage_SegmentRequestParamsJsonAdapter extends JsonAdapter<SegmentRequestMessage.SegmentRequestParams> {
    @NotNull
    public final JsonReader.Options options;
    @NotNull
    public final JsonAdapter<Integer> intAdapter;
    @NotNull
    public final JsonAdapter<Long> longAdapter;
    @NotNull
    public final JsonAdapter<String> stringAdapter;

    public SegmentRequestMessage_SegmentRequestParamsJsonAdapter(@NotNull Moshi moshi) {
        super();
        // Option indexes: 0 url, 1 cleanedUrl, 2 segmentType, 3 timeslot, 4 quality, 5 bufferSize.
        // Each fromJson branch tests one of these numbers, so the two must change together.
        this.options = JsonReader.Options.of("url", "cleanedUrl", "segmentType", "timeslot", "quality", "bufferSize");
        // Fields of the same type share an adapter: intAdapter handles segmentType and quality,
        // and longAdapter handles timeslot and bufferSize.
        this.stringAdapter = moshi.adapter(String.class, EmptySet.INSTANCE, "url");
        this.intAdapter = moshi.adapter(Integer.TYPE, EmptySet.INSTANCE, "segmentType");
        this.longAdapter = moshi.adapter(Long.TYPE, EmptySet.INSTANCE, "timeslot");
    }

    @Override
    @NotNull
    public SegmentRequestMessage.SegmentRequestParams fromJson(@NotNull JsonReader reader) throws IOException {
        reader.getClass();
        reader.beginObject();
        String url = null;
        String cleanedUrl = null;
        // Boxed so that null marks a key not yet read. A primitive default like 0 would be
        // indistinguishable from a sent 0.
        Integer segmentType = null;
        Long timeslot = null;
        Integer quality = null;
        Long bufferSize = null;
        while (reader.hasNext()) {
            int index = reader.selectName(this.options);
            // For an unknown key, both name and value are skipped, including any nested structure.
            if (index == -1) {
                reader.skipName();
                reader.skipValue();
            } else if (index == 0) {
                String value = this.stringAdapter.fromJson(reader);
                url = value;
                // A key present with JSON null fails immediately, naming that key.
                if (value == null) {
                    throw Util.unexpectedNull("url", "url", reader);
                }
            } else if (index == 1) {
                String value2 = this.stringAdapter.fromJson(reader);
                cleanedUrl = value2;
                if (value2 == null) {
                    throw Util.unexpectedNull("cleanedUrl", "cleanedUrl", reader);
                }
            } else if (index == 2) {
                Integer value3 = this.intAdapter.fromJson(reader);
                segmentType = value3;
                if (value3 == null) {
                    throw Util.unexpectedNull("segmentType", "segmentType", reader);
                }
            } else if (index == 3) {
                Long value4 = this.longAdapter.fromJson(reader);
                timeslot = value4;
                if (value4 == null) {
                    throw Util.unexpectedNull("timeslot", "timeslot", reader);
                }
            } else if (index == 4) {
                // quality reuses intAdapter, so it follows the same int decoding as segmentType.
                Integer value5 = this.intAdapter.fromJson(reader);
                quality = value5;
                if (value5 == null) {
                    throw Util.unexpectedNull("quality", "quality", reader);
                }
            } else if (index == 5) {
                Long value6 = this.longAdapter.fromJson(reader);
                bufferSize = value6;
                if (value6 == null) {
                    throw Util.unexpectedNull("bufferSize", "bufferSize", reader);
                }
            }
        }
        reader.endObject();
        // Checks run in declaration order once the object has closed, so {"timeslot":1} is
        // reported as missing url, not any later key.
        if (url == null) {
            throw Util.missingProperty("url", "url", reader);
        }
        String urlValue = url;
        if (cleanedUrl == null) {
            throw Util.missingProperty("cleanedUrl", "cleanedUrl", reader);
        }
        String cleanedUrlValue = cleanedUrl;
        if (segmentType == null) {
            throw Util.missingProperty("segmentType", "segmentType", reader);
        }
        // Unboxed only after its null check, so it cannot throw here. The constructor takes
        // primitives.
        int segmentTypeValue = segmentType;
        if (timeslot == null) {
            throw Util.missingProperty("timeslot", "timeslot", reader);
        }
        long timeslotValue = timeslot;
        if (quality == null) {
            throw Util.missingProperty("quality", "quality", reader);
        }
        int qualityValue = quality;
        if (bufferSize == null) {
            throw Util.missingProperty("bufferSize", "bufferSize", reader);
        }
        long bufferSizeValue = bufferSize;
        return new SegmentRequestMessage.SegmentRequestParams(urlValue, cleanedUrlValue, segmentTypeValue, timeslotValue, qualityValue, bufferSizeValue);
    }

    @Override
    public void toJson(@NotNull JsonWriter writer, @Nullable SegmentRequestMessage.SegmentRequestParams params) throws IOException {
        writer.getClass();
        // Null params throw rather than writing JSON null.
        if (params == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }
        // Output example:
        // {"url":"a","cleanedUrl":"b","segmentType":1,"timeslot":2,"quality":3,"bufferSize":4},
        // always in this key order.
        writer.beginObject();
        writer.name("url");
        this.stringAdapter.toJson(writer, params.getUrl());
        writer.name("cleanedUrl");
        this.stringAdapter.toJson(writer, params.getCleanedUrl());
        writer.name("segmentType");
        // The primitive getters are boxed to match the Integer and Long adapters.
        this.intAdapter.toJson(writer, Integer.valueOf(params.getSegmentType()));
        writer.name("timeslot");
        this.longAdapter.toJson(writer, Long.valueOf(params.getTimeslot()));
        writer.name("quality");
        this.intAdapter.toJson(writer, Integer.valueOf(params.getQuality()));
        writer.name("bufferSize");
        this.longAdapter.toJson(writer, Long.valueOf(params.getBufferSize()));
        writer.endObject();
    }

    @Override
    @NotNull
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Produces the fixed text
        // GeneratedJsonAdapter(SegmentRequestMessage.SegmentRequestParams).
        sb.append("GeneratedJsonAdapter(SegmentRequestMessage.SegmentRequestParams");
        sb.append(')');
        String result = sb.toString();
        return result;
    }
}
