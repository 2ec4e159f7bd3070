/*
 * Encodes a PeeringMode as its ordinal integer and decodes an integer back by indexing the enum's
 * entries.
 */
package com.dorsaren.core.utils.moshi;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.dorsaren.core.PeeringMode;

import java.io.IOException;

import kotlin.collections.ArraysKt;
import kotlin.ranges.RangesKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PeeringModeJsonAdapter extends JsonAdapter<PeeringMode> {
    @NotNull
    public final PeeringMode[] values = PeeringMode.getEntries().toArray(new PeeringMode[0]);

    @Override
    @Nullable
    public PeeringMode fromJson(@NotNull JsonReader reader) throws IOException {
        // The read value is clamped to [0, length]: a negative number maps to the first entry, and
        // a number at or past the end maps to length, for which getOrNull returns null. With three
        // entries, -5 gives entries[0] and 7 gives null.
        return ArraysKt.getOrNull(this.values, RangesKt.coerceIn(reader.nextInt(), 0, this.values.length));
    }

    @Override
    public void toJson(@NotNull JsonWriter writer, @Nullable PeeringMode value) throws IOException {
        // A null mode is written as JSON null rather than an ordinal.
        writer.value(value != null ? Integer.valueOf(value.ordinal()) : null);
    }
}
