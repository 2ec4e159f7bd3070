/*
 * Reads and writes a StatTotalResult as a JSON object whose four required keys, "cdn", "pdn",
 * "ndr" and "upload", each hold a Traffic object. One shared Traffic adapter parses and writes all
 * four. fromJson dispatches each key through a switch on its option index, skips unknown keys and
 * throws on an explicit null. Only after the closing brace does it check presence, in cdn, pdn,
 * ndr, upload order. toJson emits the keys in that same order.
 */
package com.dorsaren.core;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.internal.Util;

import java.io.IOException;

import kotlin.collections.EmptySet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StatTotalResultJsonAdapter extends JsonAdapter<StatTotalResult> {
    @NotNull
    public final JsonAdapter<Traffic> trafficAdapter;

    /**
     * The switch cases 0 to 3 rely on these positions, so reordering the list would assign values
     * to the wrong fields.
     */
    @NotNull
    public final JsonReader.Options options = JsonReader.Options.of("cdn", "pdn", "ndr", "upload");

    public StatTotalResultJsonAdapter(@NotNull Moshi moshi) {
        // "cdn" only labels error messages; all four fields share this adapter.
        this.trafficAdapter = moshi.adapter(Traffic.class, EmptySet.INSTANCE, "cdn");
    }

    @Override
    @NotNull
    public StatTotalResult fromJson(@NotNull JsonReader reader) throws IOException {
        reader.beginObject();

        Traffic cdn = null;
        Traffic pdn = null;
        Traffic ndr = null;
        Traffic upload = null;

        while (reader.hasNext()) {
            switch (reader.selectName(this.options)) {
                // No match leaves the name unconsumed, so it is skipped along with its value.
                case -1:
                    reader.skipName();
                    reader.skipValue();
                    break;

                case 0:
                    // A repeated key overwrites the earlier value, so the last occurrence wins.
                    cdn = this.trafficAdapter.fromJson(reader);
                    if (cdn == null) {
                        throw Util.unexpectedNull("cdn", "cdn", reader);
                    }
                    break;

                case 1:
                    pdn = this.trafficAdapter.fromJson(reader);
                    if (pdn == null) {
                        throw Util.unexpectedNull("pdn", "pdn", reader);
                    }
                    break;

                case 2:
                    ndr = this.trafficAdapter.fromJson(reader);
                    if (ndr == null) {
                        throw Util.unexpectedNull("ndr", "ndr", reader);
                    }
                    break;

                case 3:
                    upload = this.trafficAdapter.fromJson(reader);
                    if (upload == null) {
                        throw Util.unexpectedNull("upload", "upload", reader);
                    }
                    break;
            }
        }

        reader.endObject();

        // Example: an object with only "cdn" and "upload" passes the loop and throws at the pdn
        // check, because pdn is the first absent key in check order.
        if (cdn == null) {
            throw Util.missingProperty("cdn", "cdn", reader);
        }

        if (pdn == null) {
            throw Util.missingProperty("pdn", "pdn", reader);
        }

        if (ndr == null) {
            throw Util.missingProperty("ndr", "ndr", reader);
        }

        if (upload != null) {
            return new StatTotalResult(cdn, pdn, ndr, upload);
        }

        throw Util.missingProperty("upload", "upload", reader);
    }

    @Override
    public void toJson(@NotNull JsonWriter writer, @Nullable StatTotalResult value) throws IOException {
        // Throws instead of writing JSON null; a nullSafe() wrapper handles null values first.
        if (value == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }

        writer.beginObject();

        writer.name("cdn");
        this.trafficAdapter.toJson(writer, value.getCdn());

        writer.name("pdn");
        this.trafficAdapter.toJson(writer, value.getPdn());

        writer.name("ndr");
        this.trafficAdapter.toJson(writer, value.getNdr());

        writer.name("upload");
        this.trafficAdapter.toJson(writer, value.getUpload());

        writer.endObject();
    }

    @Override
    @NotNull
    public String toString() {
        // 37 = 21 + 15 + 1, the exact length of "GeneratedJsonAdapter(StatTotalResult)".
        StringBuilder sb = new StringBuilder(37);
        sb.append("GeneratedJsonAdapter(");
        sb.append("StatTotalResult");
        sb.append(')');
        return sb.toString();
    }

}
