/*
 * Moshi adapter for DownloadRequestDataDto with six required fields (url, uri, quality, type,
 * duration, bufferSize) and two optional ones (timeout, headers). Reading stores each field in a
 * boxed local, checks the required ones for presence only after the object is closed, then unboxes
 * them into the constructor. Writing emits all eight names in declaration order. Both directions
 * share the adapters built in the constructor: one String adapter covers url and uri, and one
 * Integer adapter covers quality and type.
 */
package com.dorsaren.core.webview.messages.from_js;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;
import com.squareup.moshi.internal.Util;

import java.io.IOException;
import java.util.Map;

import kotlin.collections.SetsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DownloadRequestDataDtoJsonAdapter extends JsonAdapter<DownloadRequestDataDto> {
    @NotNull
    public final JsonReader.Options options;
    @NotNull
    public final JsonAdapter<String> stringAdapter;
    @NotNull
    public final JsonAdapter<Integer> intAdapter;
    @NotNull
    public final JsonAdapter<Long> longAdapter;
    @NotNull
    public final JsonAdapter<Float> floatAdapter;
    @NotNull
    public final JsonAdapter<Long> nullableLongAdapter;
    @NotNull
    public final JsonAdapter<Map<String, Object>> nullableMapOfStringAnyAdapter;

    public DownloadRequestDataDtoJsonAdapter(@NotNull Moshi moshi) {
        // This index order is what the switch in fromJson matches, from 0 for url to 7 for
        // headers. Reordering the names without renumbering the cases would store values in the
        // wrong fields.
        this.options = JsonReader.Options.of("url", "uri", "quality", "type", "duration", "bufferSize", "timeout", "headers");
        this.stringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "url");
        // quality, type, duration and bufferSize request adapters for the primitive types. timeout
        // is requested as Long.class rather than Long.TYPE and is read without a null check.
        this.intAdapter = moshi.adapter(Integer.TYPE, SetsKt.emptySet(), "quality");
        this.longAdapter = moshi.adapter(Long.TYPE, SetsKt.emptySet(), "duration");
        this.floatAdapter = moshi.adapter(Float.TYPE, SetsKt.emptySet(), "bufferSize");
        this.nullableLongAdapter = moshi.adapter(Long.class, SetsKt.emptySet(), "timeout");
        // headers is read as a map of String to Object, so its values are left as the untyped
        // objects Moshi builds for Object.
        this.nullableMapOfStringAnyAdapter = moshi.adapter(Types.newParameterizedType(Map.class, String.class, Object.class), SetsKt.emptySet(), "headers");
    }

    @NotNull
    @Override
    public DownloadRequestDataDto fromJson(@NotNull JsonReader reader) throws IOException {
        reader.beginObject();

        // Boxed locals start null, so a field absent from the JSON can be told apart from one
        // present with a value.
        String url = null;
        String uri = null;
        Integer quality = null;
        Integer type = null;
        Long duration = null;
        Float bufferSize = null;
        Long timeout = null;
        Map<String, Object> headers = null;

        while (reader.hasNext()) {
            switch (reader.selectName(this.options)) {
                case 0 -> {
                    url = this.stringAdapter.fromJson(reader);
                    if (url == null) {
                        throw Util.unexpectedNull("url", "url", reader);
                    }
                }
                case 1 -> {
                    uri = this.stringAdapter.fromJson(reader);
                    if (uri == null) {
                        throw Util.unexpectedNull("uri", "uri", reader);
                    }
                }
                case 2 -> {
                    quality = this.intAdapter.fromJson(reader);
                    if (quality == null) {
                        throw Util.unexpectedNull("quality", "quality", reader);
                    }
                }
                case 3 -> {
                    type = this.intAdapter.fromJson(reader);
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader);
                    }
                }
                case 4 -> {
                    duration = this.longAdapter.fromJson(reader);
                    if (duration == null) {
                        throw Util.unexpectedNull("duration", "duration", reader);
                    }
                }
                case 5 -> {
                    bufferSize = this.floatAdapter.fromJson(reader);
                    if (bufferSize == null) {
                        throw Util.unexpectedNull("bufferSize", "bufferSize", reader);
                    }
                }
                // timeout and headers accept both an explicit null and absence, and either one
                // leaves the local null.
                case 6 -> timeout = this.nullableLongAdapter.fromJson(reader);
                case 7 -> headers = this.nullableMapOfStringAnyAdapter.fromJson(reader);
                // Unknown names are skipped along with their values.
                case -1 -> {
                    reader.skipName();
                    reader.skipValue();
                }
            }
        }

        reader.endObject();

        // Presence checks run in field order. When several fields are absent, the error names the
        // first missing one among url, uri, quality, type, duration and bufferSize.
        if (url == null) {
            throw Util.missingProperty("url", "url", reader);
        }
        if (uri == null) {
            throw Util.missingProperty("uri", "uri", reader);
        }
        if (quality == null) {
            throw Util.missingProperty("quality", "quality", reader);
        }

        // Unboxing follows each check, which has already thrown on null.
        int qualityInt = quality;

        if (type == null) {
            throw Util.missingProperty("type", "type", reader);
        }

        int typeInt = type;

        if (duration == null) {
            throw Util.missingProperty("duration", "duration", reader);
        }

        long durationLong = duration;

        if (bufferSize == null) {
            throw Util.missingProperty("bufferSize", "bufferSize", reader);
        }

        float bufferSizeFloat = bufferSize;

        // Example:
        // {"url":"a","uri":"b","quality":2,"type":1,"duration":4000,"bufferSize":1.5,"extra":0}
        // yields quality 2, type 1, duration 4000L and bufferSize 1.5f, with timeout and headers
        // null and extra skipped.
        return new DownloadRequestDataDto(
                url,
                uri,
                qualityInt,
                typeInt,
                durationLong,
                bufferSizeFloat,
                timeout,
                headers
        );
    }

    @Override
    public void toJson(@NotNull JsonWriter writer, @Nullable DownloadRequestDataDto value) throws IOException {
        // Only the whole object must be non-null. The primitives are boxed for their adapters,
        // while timeout and headers pass through as they are, null included.
        if (value == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        } else {
            writer.beginObject();
            writer.name("url");
            stringAdapter.toJson(writer, value.getUrl());
            writer.name("uri");
            stringAdapter.toJson(writer, value.getUri());
            writer.name("quality");
            intAdapter.toJson(writer, Integer.valueOf(value.getQuality()));
            writer.name("type");
            intAdapter.toJson(writer, Integer.valueOf(value.getType()));
            writer.name("duration");
            longAdapter.toJson(writer, Long.valueOf(value.getDuration()));
            writer.name("bufferSize");
            floatAdapter.toJson(writer, Float.valueOf(value.getBufferSize()));
            writer.name("timeout");
            nullableLongAdapter.toJson(writer, value.getTimeout());
            writer.name("headers");
            nullableMapOfStringAnyAdapter.toJson(writer, value.getHeaders());
            writer.endObject();
        }
    }

    @NotNull
    @Override
    public String toString() {
        // 44 is the exact length: 20 for the first piece plus 24 for "(DownloadRequestDataDto)".
        StringBuilder builder = new StringBuilder(44);
        builder.append("GeneratedJsonAdapter");
        builder.append("(DownloadRequestDataDto)");
        return builder.toString();
    }
}
