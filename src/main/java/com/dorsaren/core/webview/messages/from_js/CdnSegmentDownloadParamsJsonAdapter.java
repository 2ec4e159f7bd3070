/*
 * Moshi adapter that reads and writes the three required fields segmentId, type and url of a
 * CdnSegmentDownloadParams. Reading walks the object once, matches each name by its index in
 * options, and checks for required fields only after the object ends. Writing emits all three
 * fields in a fixed order. Both directions share the adapters built in the constructor.
 */
package com.dorsaren.core.webview.messages.from_js;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.internal.Util;
import com.dorsaren.core.SegmentId;

import java.io.IOException;
import java.util.Objects;

import kotlin.collections.SetsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * ADAPTER NOTE:
 * [segmentId] is kept as a plain string but is read and written through the SegmentId adapter.
 * */
public final class CdnSegmentDownloadParamsJsonAdapter extends JsonAdapter<CdnSegmentDownloadParams> {
    @NotNull
    public final JsonReader.Options options;
    @NotNull
    public final JsonAdapter<SegmentId> segmentIdAdapter;
    @NotNull
    public final JsonAdapter<String> stringAdapter;

    public CdnSegmentDownloadParamsJsonAdapter(@NotNull Moshi moshi) {

        this.options = JsonReader.Options.of("segmentId", "type", "url");
        this.segmentIdAdapter = moshi.adapter(SegmentId.class, SetsKt.emptySet(), "segmentId");
        // One String adapter serves both type and url.
        this.stringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "type");
    }

    @NotNull
    @Override
    public CdnSegmentDownloadParams fromJson(@NotNull JsonReader reader) throws IOException {

        String segmentId = null;
        String type = null;
        String url = null;

        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.selectName(this.options)) {
                case 0 -> {
                    SegmentId result = this.segmentIdAdapter.fromJson(reader);
                    // Unwraps the SegmentId to its value. A JSON null, or a SegmentId whose value
                    // is null, fails here as unexpectedNull.
                    segmentId = result != null ? result.value : null;
                    if (segmentId == null) {
                        throw Util.unexpectedNull("segmentId", "segmentId", reader);
                    }
                }
                case 1 -> {
                    type = this.stringAdapter.fromJson(reader);
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader);
                    }
                }
                case 2 -> {
                    url = this.stringAdapter.fromJson(reader);
                    if (url == null) {
                        throw Util.unexpectedNull("url", "url", reader);
                    }
                }
                // Names not in options are skipped with their values, so extra fields from the
                // JavaScript side are ignored.
                case -1 -> {
                    reader.skipName();
                    reader.skipValue();
                }
            }
        }
        reader.endObject();

        // These checks run after endObject, so a field that was never present fails as
        // missingProperty, which is distinct from an explicit null caught inside the loop. A
        // repeated name keeps its last value.
        if (segmentId == null) {
            throw Util.missingProperty("segmentId", "segmentId", reader);
        }

        if (type == null) {
            throw Util.missingProperty("type", "type", reader);
        }

        if (url == null) {
            throw Util.missingProperty("url", "url", reader);
        }

        return new CdnSegmentDownloadParams(segmentId, type, url);
    }

    @Override
    public void toJson(@NotNull JsonWriter writer, @Nullable CdnSegmentDownloadParams value) throws IOException {
        Objects.requireNonNull(value, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("segmentId");
        // Rewraps the plain string so that the output goes through the same SegmentId adapter used
        // for reading.
        this.segmentIdAdapter.toJson(writer, new SegmentId(value.getSegmentId()));
        writer.name("type");
        this.stringAdapter.toJson(writer, value.getType());
        writer.name("url");
        this.stringAdapter.toJson(writer, value.getUrl());
        writer.endObject();
    }

    @NotNull
    @Override
    public String toString() {
        // Capacity 46 is the exact length of the two appended pieces: 20 plus 26 characters.
        final StringBuilder result = new StringBuilder(46);
        result.append("GeneratedJsonAdapter");
        result.append("(CdnSegmentDownloadParams)");
        return result.toString();
    }
}
