/*
 * Reads and writes the segment load statistics, three whole-number fields named "payloadSize",
 * "ttfb" and "ttlb", with Moshi. Parsing takes the keys in any order and skips unknown ones. It
 * fails unless all three keys were present and non-null. Writing emits all three in a fixed order.
 * One primitive long adapter serves every field because they share a type.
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

public final class SegmentDownloadHandler_SegmentLoadStatJsonAdapter extends JsonAdapter<SegmentDownloadHandler.SegmentLoadStat> {
    @NotNull
    public final JsonReader.Options options;
    @NotNull
    public final JsonAdapter<Long> longAdapter;

    public SegmentDownloadHandler_SegmentLoadStatJsonAdapter(@NotNull Moshi moshi) {
        // Indices follow this order, so {"ttlb":3,"payloadSize":1,"ttfb":2} yields 2, then 0, then
        // 1 from selectName.
        this.options = JsonReader.Options.of("payloadSize", "ttfb", "ttlb");
        EmptySet emptySet = EmptySet.INSTANCE;
        this.longAdapter = moshi.adapter(Long.TYPE, emptySet, "payloadSize");
    }

    @NotNull
    @Override
    public SegmentDownloadHandler.SegmentLoadStat fromJson(@NotNull JsonReader reader) throws IOException {
        Long payloadSize = null;
        Long ttfb = null;
        Long ttlb = null;
        reader.beginObject();

        while(reader.hasNext()) {
            switch (reader.selectName(this.options)) {
                // A key outside the three is dropped together with its value, however deeply
                // nested, so the next hasNext sees the following key.
                case -1:
                    reader.skipName();
                    reader.skipValue();
                    break;
                case 0:
                    Long payloadSizeValue = this.longAdapter.fromJson(reader);
                    // A null read fails at once instead of leaving the field unset; a second
                    // occurrence of a key replaces the first.
                    if (payloadSizeValue == null) {
                        throw Util.unexpectedNull("payloadSize", "payloadSize", reader);
                    }

                    payloadSize = payloadSizeValue;
                    break;
                case 1:
                    Long ttfbValue = this.longAdapter.fromJson(reader);
                    if (ttfbValue == null) {
                        throw Util.unexpectedNull("ttfb", "ttfb", reader);
                    }

                    ttfb = ttfbValue;
                    break;
                case 2:
                    Long ttlbValue = this.longAdapter.fromJson(reader);
                    if (ttlbValue == null) {
                        throw Util.unexpectedNull("ttlb", "ttlb", reader);
                    }

                    ttlb = ttlbValue;
            }
        }

        reader.endObject();
        // Missing keys are reported in declaration order, so an object lacking both "ttfb" and
        // "ttlb" names only "ttfb".
        if (payloadSize == null) {
            throw Util.missingProperty("payloadSize", "payloadSize", reader);
        } else if (ttfb == null) {
            throw Util.missingProperty("ttfb", "ttfb", reader);
        } else if (ttlb == null) {
            throw Util.missingProperty("ttlb", "ttlb", reader);
        } else {
            return new SegmentDownloadHandler.SegmentLoadStat(payloadSize, ttfb, ttlb);
        }
    }

    @Override
    public void toJson(@NotNull JsonWriter writer, @Nullable SegmentDownloadHandler.SegmentLoadStat value_) throws IOException {
        // The exception is thrown before anything reaches the writer, so no half-written object is
        // left behind.
        if (value_ == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        } else {
            writer.beginObject();
            writer.name("payloadSize");
            this.longAdapter.toJson(writer, value_.getPayloadSize());
            writer.name("ttfb");
            this.longAdapter.toJson(writer, value_.getTtfb());
            writer.name("ttlb");
            this.longAdapter.toJson(writer, value_.getTtlb());
            writer.endObject();
        }
    }

    @NotNull
    @Override
    public String toString() {
        // Capacity 60 matches the appended text: 21 characters of prefix, 22 for the handler name,
        // 1 dot, 15 for the class name and 1 closing parenthesis.
        StringBuilder builder = new StringBuilder(60);
        return builder.append("GeneratedJsonAdapter(SegmentDownloadHandler.SegmentLoadStat)").toString();
    }
}
