/*
 * Converts between a JSON object with a single "segmentId" field and SegmentOpenResolveResult. The
 * wire form of that field is delegated to a Moshi adapter for SegmentId, fetched once in the
 * constructor. Reading unwraps the SegmentId to its plain value, and writing wraps the stored
 * string back into a SegmentId before handing it to the same adapter. A null or absent segmentId
 * fails the read, and toJson rejects a null result.
 */
package com.dorsaren.core.webview.params;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.internal.Util;
import com.dorsaren.core.SegmentId;

import java.io.IOException;

import kotlin.collections.SetsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SegmentOpenResolveResultJsonAdapter extends JsonAdapter<SegmentOpenResolveResult> {
    @NotNull
    public final JsonAdapter<SegmentId> segmentIdAdapter;
    @NotNull
    public final JsonReader.Options options;

    public SegmentOpenResolveResultJsonAdapter(@NotNull Moshi moshi) {
        JsonReader.Options of = JsonReader.Options.of("segmentId");
        this.options = of;
        JsonAdapter<SegmentId> adapter = moshi.adapter(SegmentId.class, SetsKt.emptySet(), "segmentId");
        this.segmentIdAdapter = adapter;
    }

    @Override
    @NotNull
    public SegmentOpenResolveResult fromJson(@NotNull JsonReader reader) throws IOException {
        reader.beginObject();
        String segmentId = null;
        while (reader.hasNext()) {
            // selectName gives the index of the matched name in options, which holds only
            // "segmentId" at index 0, or -1 for any other key; unknown keys are skipped together
            // with their values.
            int selectName = reader.selectName(this.options);
            if (selectName == -1) {
                reader.skipName();
                reader.skipValue();
            } else if (selectName != 0) {
                continue;
            } else {
                SegmentId fromJson = this.segmentIdAdapter.fromJson(reader);
                segmentId = fromJson != null ? fromJson.value : null;
                // A JSON null, or a SegmentId whose value is null, throws at once rather than
                // being left for the missing-property check below.
                if (segmentId == null) {
                    JsonDataException unexpectedNull = Util.unexpectedNull("segmentId", "segmentId", reader);
                    throw unexpectedNull;
                }
            }
        }
        reader.endObject();
        // Once the object is closed, a segmentId that is still null means the key never appeared,
        // and that is reported as a missing property rather than an unexpected null.
        if (segmentId != null) {
            return new SegmentOpenResolveResult(segmentId);
        }
        JsonDataException missingProperty = Util.missingProperty("segmentId", "segmentId", reader);
        throw missingProperty;
    }

    @Override
    public void toJson(@NotNull JsonWriter writer, @Nullable SegmentOpenResolveResult value_) throws IOException {
        if (value_ != null) {
            writer.beginObject();
            writer.name("segmentId");
            this.segmentIdAdapter.toJson(writer, new SegmentId(value_.getSegmentId()));
            writer.endObject();
            return;
        }
        throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
    }

    @Override
    @NotNull
    public String toString() {
        StringBuilder sb = new StringBuilder(46);
        sb.append("GeneratedJsonAdapter(");
        sb.append("SegmentOpenResolveResult");
        sb.append(')');
        String sb2 = sb.toString();
        return sb2;
    }
}
