/*
 * Moshi adapter for the segment payload result, a pair of whole-number timings under "ttreceive"
 * and "ttdecode". Reading walks the object once and ignores unrecognised keys. It builds the
 * result only when both values were seen. Writing emits both keys in that order. A single long
 * adapter serves both fields.
 */
package com.dorsaren.core.webview.handlers;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.internal.Util;

import java.io.IOException;

import kotlin.collections.EmptySet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SegmentPayloadHandler_SegmentPayloadResultJsonAdapter extends JsonAdapter<SegmentPayloadHandler.SegmentPayloadResult> {
    @NotNull
    public final JsonReader.Options options;
    @NotNull
    public final JsonAdapter<Long> longAdapter;

    public SegmentPayloadHandler_SegmentPayloadResultJsonAdapter(@NotNull Moshi moshi) {
        // selectName returns 0 for "ttreceive", 1 for "ttdecode" and -1 otherwise, matching the
        // switch below.
        this.options = JsonReader.Options.of("ttreceive", "ttdecode");
        EmptySet emptySet = EmptySet.INSTANCE;
        this.longAdapter = moshi.adapter(Long.TYPE, emptySet, "ttreceive");
    }

    @NotNull
    @Override
    public SegmentPayloadHandler.SegmentPayloadResult fromJson(@NotNull JsonReader reader) throws IOException {
        Long ttreceive = null;
        Long ttdecode = null;
        reader.beginObject();

        while(reader.hasNext()) {
            switch (reader.selectName(this.options)) {
                // For {"ttdecode":4,"v":1,"ttreceive":2} the loop takes case 1, then -1, which
                // skips "v" and its value, then 0, giving ttreceive 2 and ttdecode 4.
                case -1:
                    reader.skipName();
                    reader.skipValue();
                    break;
                case 0:
                    Long ttreceiveValue = this.longAdapter.fromJson(reader);
                    // A null read is rejected right away, so null never gets through to the later
                    // missing-key check.
                    if (ttreceiveValue == null) {
                        throw Util.unexpectedNull("ttreceive", "ttreceive", reader);
                    }

                    ttreceive = ttreceiveValue;
                    break;
                case 1:
                    Long ttdecodeValue = this.longAdapter.fromJson(reader);
                    if (ttdecodeValue == null) {
                        throw Util.unexpectedNull("ttdecode", "ttdecode", reader);
                    }

                    ttdecode = ttdecodeValue;
            }
        }

        reader.endObject();
        // If both keys are absent only "ttreceive" is reported, since it is checked first.
        if (ttreceive == null) {
            throw Util.missingProperty("ttreceive", "ttreceive", reader);
        } else if (ttdecode == null) {
            throw Util.missingProperty("ttdecode", "ttdecode", reader);
        } else {
            return new SegmentPayloadHandler.SegmentPayloadResult(ttreceive, ttdecode);
        }
    }

    @Override
    public void toJson(@NotNull JsonWriter writer, @Nullable SegmentPayloadHandler.SegmentPayloadResult value_) throws IOException {
        if (value_ == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        } else {
            writer.beginObject();
            writer.name("ttreceive");
            this.longAdapter.toJson(writer, value_.getTtreceive());
            writer.name("ttdecode");
            this.longAdapter.toJson(writer, value_.getTtdecode());
            writer.endObject();
        }
    }

    @NotNull
    @Override
    public String toString() {
        // Capacity 64 equals the appended text length: 21 for the prefix, 21 for the handler name,
        // 1 dot, 20 for the class name and 1 parenthesis.
        StringBuilder builder = new StringBuilder(64);
        return builder.append("GeneratedJsonAdapter(SegmentPayloadHandler.SegmentPayloadResult)").toString();
    }
}
