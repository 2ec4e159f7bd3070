/*
 * Converts the parameter object of a segment close message, which holds only a segment id, to and
 * from JSON with Moshi. The id is read through the SegmentId adapter and stored as its String
 * value. toJson wraps that String in a new SegmentId before writing, so both directions go through
 * the same adapter.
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

public final class SegmentCloseParamsJsonAdapter extends JsonAdapter<SegmentCloseParams> {
    @NotNull()
    public final JsonReader.Options options;
    @NotNull()
    public final JsonAdapter<SegmentId> segmentIdAdapter;
    
    public SegmentCloseParamsJsonAdapter(@NotNull()
    Moshi moshi) {
        super();
        
        this.options = JsonReader.Options.of(new String[]{"segmentId"});
        
        this.segmentIdAdapter = moshi.adapter(SegmentId.class, EmptySet.INSTANCE, "segmentId");
    }
    
    @Override()
    @NotNull()
    public SegmentCloseParams fromJson(@NotNull()
    JsonReader reader) throws IOException {
        reader.beginObject();
        String segmentIdValue_ = null;
        while (reader.hasNext()) {
            // Only segmentId is matched; every other key is skipped with its value.
            switch (reader.selectName(this.options)) {
                case -1:
                    reader.skipName();
                    reader.skipValue();
                    break;
                case 0:
                    SegmentId segmentId = this.segmentIdAdapter.fromJson(reader);
                    // Both a JSON null and a SegmentId whose value is null end as null here and
                    // fail with unexpectedNull.
                    segmentIdValue_ = segmentId != null ? segmentId.value : null;
                    if (segmentIdValue_ == null) {
                        throw Util.unexpectedNull("segmentId", "segmentId", reader);
                    }
                    break;
            }
        }
        reader.endObject();
        // Checked after the object closes, so an object with no segmentId fails with
        // missingProperty rather than returning a params object with a null id.
        if (segmentIdValue_ == null) {
            throw Util.missingProperty("segmentId", "segmentId", reader);
        } else {
            return new SegmentCloseParams(segmentIdValue_);
        }
    }
    
    @Override()
    public void toJson(@NotNull()
    JsonWriter writer, @Nullable()
    SegmentCloseParams value_) throws IOException {
        if (value_ != null) {
            writer.beginObject();
            writer.name("segmentId");
            this.segmentIdAdapter.toJson(writer, new SegmentId(value_.getSegmentId()));
            writer.endObject();
        } else {
            // A null params object is not written; Moshi's nullSafe() wrapper is needed for that.
            NullValueGuard.m("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }
    }
    
    @Override()
    @NotNull()
    public String toString() {
        return StatDetailsJsonAdapterOutline.buildString(40, "GeneratedJsonAdapter(SegmentCloseParams)");
    }
}
