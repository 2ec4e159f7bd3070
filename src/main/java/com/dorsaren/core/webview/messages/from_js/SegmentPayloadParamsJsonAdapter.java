/*
 * Converts the parameter object of a segment payload message, a segment id plus payload and
 * encoding strings, to and from JSON with Moshi. fromJson reads keys in any order into nullable
 * locals, rejects explicit nulls as they appear and missing keys once the object ends, then builds
 * the result. toJson writes the three keys back in the order segmentId, payload, encoding.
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

public final class SegmentPayloadParamsJsonAdapter extends JsonAdapter<SegmentPayloadParams> {
    @NotNull()
    public final JsonReader.Options options;
    @NotNull()
    public final JsonAdapter<SegmentId> segmentIdAdapter;
    @NotNull()
    public final JsonAdapter<String> stringAdapter;
    
    public SegmentPayloadParamsJsonAdapter(@NotNull()
    Moshi moshi) {
        super();
        
        // selectName indexes are 0 segmentId, 1 payload, 2 encoding; the switch cases depend on
        // this order.
        this.options = JsonReader.Options.of(new String[]{"segmentId", "payload", "encoding"});
        
        EmptySet annotations = EmptySet.INSTANCE;
        this.segmentIdAdapter = moshi.adapter(SegmentId.class, annotations, "segmentId");
        // Shared by payload and encoding; the payload name is only the label given at lookup.
        this.stringAdapter = moshi.adapter(String.class, annotations, "payload");
    }
    
    @Override()
    @NotNull()
    public SegmentPayloadParams fromJson(@NotNull()
    JsonReader reader) throws IOException {
        reader.beginObject();
        String segmentIdValue_ = null;
        String payload = null;
        String encoding = null;
        while (reader.hasNext()) {
            int selected = reader.selectName(this.options);
            switch (selected) {
                // Unknown keys are ignored, so extra fields added by the sender do not break
                // parsing.
                case -1:
                    reader.skipName();
                    reader.skipValue();
                    break;
                case 0:
                    SegmentId segmentId = this.segmentIdAdapter.fromJson(reader);
                    // The SegmentId wrapper is dropped here and only its String value is kept.
                    segmentIdValue_ = segmentId != null ? segmentId.value : null;
                    if (segmentIdValue_ == null) {
                        throw Util.unexpectedNull("segmentId", "segmentId", reader);
                    }
                    break;
                case 1:
                    payload = this.stringAdapter.fromJson(reader);
                    if (payload == null) {
                        throw Util.unexpectedNull("payload", "payload", reader);
                    }
                    break;
                case 2:
                    encoding = this.stringAdapter.fromJson(reader);
                    if (encoding == null) {
                        throw Util.unexpectedNull("encoding", "encoding", reader);
                    }
                    break;
            }
        }
        reader.endObject();
        // Missing keys are reported in field order, so a message lacking both payload and encoding
        // fails naming payload. A repeated key keeps its last value.
        if (segmentIdValue_ == null) {
            throw Util.missingProperty("segmentId", "segmentId", reader);
        } else if (payload == null) {
            throw Util.missingProperty("payload", "payload", reader);
        } else if (encoding == null) {
            throw Util.missingProperty("encoding", "encoding", reader);
        } else {
            // Payload and encoding are passed through as given; nothing here checks the encoding
            // or decodes the payload.
            return new SegmentPayloadParams(segmentIdValue_, payload, encoding);
        }
    }
    
    @Override()
    public void toJson(@NotNull()
    JsonWriter writer, @Nullable()
    SegmentPayloadParams value_) throws IOException {
        if (value_ != null) {
            writer.beginObject();
            writer.name("segmentId");
            // Rewrapped so the id is written by the same adapter that reads it.
            this.segmentIdAdapter.toJson(writer, new SegmentId(value_.getSegmentId()));
            writer.name("payload");
            this.stringAdapter.toJson(writer, value_.getPayload());
            writer.name("encoding");
            this.stringAdapter.toJson(writer, value_.getEncoding());
            writer.endObject();
        } else {
            // Null is not serialized here; use nullSafe() to allow it.
            NullValueGuard.m("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }
    }
    
    @Override()
    @NotNull()
    public String toString() {
        return StatDetailsJsonAdapterOutline.buildString(42, "GeneratedJsonAdapter(SegmentPayloadParams)");
    }
}
