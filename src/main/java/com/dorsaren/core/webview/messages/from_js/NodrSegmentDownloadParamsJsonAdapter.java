/*
 * Converts the parameter object of a segment download message to and from JSON with Moshi.
 * fromJson walks the object once, matching each key against the four names in options and reading
 * it with the adapter for that slot, then builds the result only if all four values were seen;
 * toJson writes the same four keys back in the same order. The segment id travels through the
 * SegmentId adapter but is held as a plain String in the result, so it is unwrapped on read and
 * rewrapped on write.
 */
package com.dorsaren.core.webview.messages.from_js;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.internal.Util;
import com.dorsaren.core.SegmentId;
import com.dorsaren.core.StatDetailsJsonAdapterOutline;

import java.io.IOException;

import kotlin.collections.EmptySet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import yads.NullValueGuard;

public final class NodrSegmentDownloadParamsJsonAdapter extends JsonAdapter<NodrSegmentDownloadParams> {
    @NotNull()
    public final JsonReader.Options options;
    @NotNull()
    public final JsonAdapter<SegmentId> segmentIdAdapter;
    @NotNull()
    public final JsonAdapter<String> stringAdapter;
    @NotNull()
    public final JsonAdapter<Long> longAdapter;
    
    public NodrSegmentDownloadParamsJsonAdapter(@NotNull()
    Moshi moshi) {
        super();
        
        // The order of names fixes the indexes selectName returns: 0 segmentId, 1 type, 2 url, 3
        // timeout. The switch in fromJson relies on this, so adding a name means adding a matching
        // case.
        this.options = JsonReader.Options.of(new String[]{"segmentId", "type", "url", "timeout"});
        
        EmptySet annotations = EmptySet.INSTANCE;
        this.segmentIdAdapter = moshi.adapter(SegmentId.class, annotations, "segmentId");
        // One String adapter serves both type and url; the name passed is only the label for the
        // first property it is used for.
        this.stringAdapter = moshi.adapter(String.class, annotations, "type");
        this.longAdapter = moshi.adapter(long.class, annotations, "timeout");
    }
    
    @Override()
    @NotNull()
    public NodrSegmentDownloadParams fromJson(@NotNull()
    JsonReader reader) throws IOException {
        reader.beginObject();
        String segmentIdValue_ = null;
        String type = null;
        String url = null;
        Long timeout = null;
        while (reader.hasNext()) {
            int selected = reader.selectName(this.options);
            switch (selected) {
                // Unknown keys are skipped along with their values, so extra fields from the
                // sender are ignored rather than rejected.
                case -1:
                    reader.skipName();
                    reader.skipValue();
                    break;
                case 0:
                    SegmentId segmentId = this.segmentIdAdapter.fromJson(reader);
                    // Unwraps the id to its String. A JSON null and a SegmentId holding null both
                    // end as null here and are rejected at once.
                    segmentIdValue_ = segmentId != null ? segmentId.value : null;
                    if (segmentIdValue_ == null) {
                        throw Util.unexpectedNull("segmentId", "segmentId", reader);
                    }
                    break;
                case 1:
                    type = this.stringAdapter.fromJson(reader);
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader);
                    }
                    break;
                case 2:
                    url = this.stringAdapter.fromJson(reader);
                    if (url == null) {
                        throw Util.unexpectedNull("url", "url", reader);
                    }
                    break;
                case 3:
                    timeout = this.longAdapter.fromJson(reader);
                    if (timeout == null) {
                        throw Util.unexpectedNull("timeout", "timeout", reader);
                    }
                    break;
            }
        }
        reader.endObject();
        // These checks run only after the whole object is read, in a fixed order, so when several
        // keys are absent only the first of segmentId, type, url, timeout is reported. A key given
        // twice keeps its last value.
        if (segmentIdValue_ == null) {
            throw Util.missingProperty("segmentId", "segmentId", reader);
        } else if (type == null) {
            throw Util.missingProperty("type", "type", reader);
        } else if (url == null) {
            throw Util.missingProperty("url", "url", reader);
        } else if (timeout == null) {
            throw Util.missingProperty("timeout", "timeout", reader);
        } else {
            // timeout is unboxed only here, after the null checks, so a missing value never
            // reaches longValue().
            return new NodrSegmentDownloadParams(segmentIdValue_, type, url, timeout.longValue());
        }
    }
    
    @Override()
    public void toJson(@NotNull()
    JsonWriter writer, @Nullable()
    NodrSegmentDownloadParams value_) throws IOException {
        if (value_ != null) {
            writer.beginObject();
            writer.name("segmentId");
            // Rewraps the stored String so the id is written by the same adapter that reads it.
            this.segmentIdAdapter.toJson(writer, new SegmentId(value_.getSegmentId()));
            writer.name("type");
            this.stringAdapter.toJson(writer, value_.getType());
            writer.name("url");
            this.stringAdapter.toJson(writer, value_.getUrl());
            writer.name("timeout");
            this.longAdapter.toJson(writer, Long.valueOf(value_.getTimeout()));
            writer.endObject();
        } else {
            // Null is not written by this adapter; the message points callers to Moshi's
            // nullSafe() wrapper, which handles null before delegating here.
            NullValueGuard.m("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }
    }
    
    @Override()
    @NotNull()
    public String toString() {
        return StatDetailsJsonAdapterOutline.buildString(47,
                "GeneratedJsonAdapter(NodrSegmentDownloadParams)");
    }
}
