/*
 * Converts StatDetails to and from a JSON object with two required keys, "totals" and "details".
 * Each value goes to a nested adapter obtained from Moshi: one for StatTotalResult and one for a
 * list of StatDetailsRow. Reading walks the object key by key, skips unknown keys and rejects
 * explicit nulls. Only after the closing brace does it check that both keys were seen. Writing
 * always emits both keys in that order.
 */
package com.dorsaren.core;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;
import com.squareup.moshi.internal.Util;

import java.io.IOException;
import java.util.List;

import kotlin.collections.EmptySet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StatDetailsJsonAdapter extends JsonAdapter<StatDetails> {
    @NotNull
    public final JsonAdapter<List<StatDetailsRow>> listOfStatDetailsRowAdapter;
    @NotNull
    public final JsonAdapter<StatTotalResult> statTotalResultAdapter;

    /**
     * The position of each name is what selectName returns: 0 for "totals", 1 for "details", and
     * -1 for any other key.
     */
    @NotNull
    public final JsonReader.Options options = JsonReader.Options.of("totals", "details");

    public StatDetailsJsonAdapter(@NotNull Moshi moshi) {
        // The last argument is only the property name Moshi uses in error messages, and the empty
        // set means no qualifier annotations.
        this.statTotalResultAdapter = moshi.adapter(StatTotalResult.class, EmptySet.INSTANCE, "totals");
        this.listOfStatDetailsRowAdapter = moshi.adapter(Types.newParameterizedType(List.class, StatDetailsRow.class), EmptySet.INSTANCE, "details");
    }

    @Override
    @NotNull
    public StatDetails fromJson(@NotNull JsonReader reader) throws IOException {
        reader.beginObject();

        StatTotalResult totals = null;
        List<StatDetailsRow> details = null;

        while (reader.hasNext()) {

            // If a key appears twice, the later value overwrites the earlier one.
            int selectName = reader.selectName(this.options);

            if (selectName != -1) {
                if (selectName != 0) {
                    if (selectName == 1) {
                        details = this.listOfStatDetailsRowAdapter.fromJson(reader);
                        if (details == null) {
                            throw Util.unexpectedNull("details", "details", reader);
                        }
                    }
                } else {
                    totals = this.statTotalResultAdapter.fromJson(reader);
                    if (totals == null) {
                        throw Util.unexpectedNull("totals", "totals", reader);
                    }
                }
            } else {
                // When selectName finds no match it leaves the name unread, so skipName and
                // skipValue together move past the whole pair.
                reader.skipName();
                reader.skipValue();
            }
        }

        reader.endObject();

        // Presence is checked only after endObject, totals first, so an object lacking both keys
        // reports totals.
        if (totals == null) {
            throw Util.missingProperty("totals", "totals", reader);
        }

        if (details != null) {
            return new StatDetails(totals, details);
        }

        throw Util.missingProperty("details", "details", reader);
    }

    @Override
    public void toJson(@NotNull JsonWriter writer, @Nullable StatDetails value) throws IOException {
        // Null is refused here; wrapping this adapter with nullSafe() makes a null value write as
        // JSON null instead.
        if (value == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }

        writer.beginObject();

        writer.name("totals");
        this.statTotalResultAdapter.toJson(writer, value.getTotals());

        writer.name("details");
        this.listOfStatDetailsRowAdapter.toJson(writer, value.getDetails());

        writer.endObject();
    }

    @Override
    @NotNull
    public String toString() {
        // 33 is the exact length: 21 for "GeneratedJsonAdapter(", 11 for "StatDetails" and 1 for
        // ")".
        StringBuilder sb = new StringBuilder(33);
        sb.append("GeneratedJsonAdapter(");
        sb.append("StatDetails");
        sb.append(')');
        return sb.toString();
    }
}
