/*
 * Converts the segment load result between JSON and its class with Moshi: an object holding a
 * "status" string and a nested "stat" object. Reading accepts the keys in any order, ignores
 * unknown keys and requires both known ones. Writing emits both keys in a fixed order. The nested
 * object goes to the adapter Moshi supplies for the stat type.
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

public final class SegmentDownloadHandler_SegmentLoadResultJsonAdapter extends JsonAdapter<SegmentDownloadHandler.SegmentLoadResult> {
    @NotNull
    public final JsonReader.Options options;
    @NotNull
    public final JsonAdapter<String> stringAdapter;
    @NotNull
    public final JsonAdapter<SegmentDownloadHandler.SegmentLoadStat> segmentLoadStatAdapter;

    public SegmentDownloadHandler_SegmentLoadResultJsonAdapter(@NotNull Moshi moshi) {
        // This order sets the indices selectName returns: 0 for "status", 1 for "stat", and -1 for
        // anything else.
        this.options = JsonReader.Options.of("status", "stat");
        EmptySet emptySet = EmptySet.INSTANCE;
        this.stringAdapter = moshi.adapter(String .class, emptySet, "status");
        this.segmentLoadStatAdapter = moshi.adapter(SegmentDownloadHandler.SegmentLoadStat.class, emptySet, "stat");
    }

    @NotNull
    @Override
    public SegmentDownloadHandler.SegmentLoadResult fromJson(@NotNull JsonReader reader) throws IOException {
        String status = null;
        SegmentDownloadHandler.SegmentLoadStat stat = null;
        reader.beginObject();

        while(reader.hasNext()) {
            switch (reader.selectName(this.options)) {
                // Unknown keys are consumed together with their values so the loop stays aligned;
                // in {"status":"a","extra":[1,2],"stat":{}} the whole array is skipped.
                case -1:
                    reader.skipName();
                    reader.skipValue();
                    break;
                case 0:
                    String statusValue = this.stringAdapter.fromJson(reader);
                    // An explicit JSON null is rejected here; a repeated key just overwrites the
                    // earlier value, so the last occurrence wins.
                    if (statusValue == null) {
                        throw Util.unexpectedNull("status", "status", reader);
                    }

                    status = statusValue;
                    break;
                case 1:
                    SegmentDownloadHandler.SegmentLoadStat statValue = this.segmentLoadStatAdapter.fromJson(reader);
                    if (statValue == null) {
                        throw Util.unexpectedNull("stat", "stat", reader);
                    }

                    stat = statValue;
            }
        }

        reader.endObject();
        // Missing keys are checked only after the whole object is read, and "status" is reported
        // first when both are absent.
        if (status == null) {
            throw Util.missingProperty("status", "status", reader);
        } else if (stat == null) {
            throw Util.missingProperty("stat", "stat", reader);
        } else {
            return new SegmentDownloadHandler.SegmentLoadResult(status, stat);
        }
    }

    @Override
    public void toJson(@NotNull JsonWriter writer, @Nullable SegmentDownloadHandler.SegmentLoadResult value_) throws IOException {
        if (value_ == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        } else {
            writer.beginObject();
            writer.name("status");
            this.stringAdapter.toJson(writer, value_.getStatus());
            writer.name("stat");
            this.segmentLoadStatAdapter.toJson(writer, value_.getStat());
            writer.endObject();
        }
    }

    @NotNull
    @Override
    public String toString() {
        // The capacity 62 is exactly the length of the appended text: 21 for
        // "GeneratedJsonAdapter(", 22 for the handler name, 1 for the dot, 17 for the class name
        // and 1 for the closing parenthesis.
        StringBuilder builder = new StringBuilder(62);
        return builder.append("GeneratedJsonAdapter(SegmentDownloadHandler.SegmentLoadResult)").toString();
    }
}
