/*
 * Carries a SegmentId as a bare JSON string in both directions, with no wrapping object.
 */
package com.dorsaren.core.utils.moshi;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.dorsaren.core.SegmentId;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SegmentIdJsonAdapter extends JsonAdapter<SegmentId> {
    public SegmentIdJsonAdapter() {
    }

    public SegmentIdJsonAdapter(int i) {
    }

    @Override
    public SegmentId fromJson(@NotNull JsonReader reader) throws IOException {
        // Moshi's nextString also accepts a number token and returns its text form; a JSON null
        // throws.
        return new SegmentId(readSegmentId(reader));
    }

    @Override
    public void toJson(@NotNull JsonWriter writer, SegmentId segmentId) throws IOException {
        // A null SegmentId is written as JSON null.
        writeSegmentId(writer, segmentId != null ? segmentId.value : null);
    }

    @NotNull
    public String readSegmentId(@NotNull JsonReader reader) throws IOException {
        String it = reader.nextString();
        return it;
    }

    public void writeSegmentId(@NotNull JsonWriter writer, @Nullable String str) throws IOException {
        writer.value(str == null ? null : str);
    }
}
