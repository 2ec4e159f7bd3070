/*
 * Reads and writes a StatDetailsRow as a JSON object with three required keys: "id" as a string,
 * and "download" and "upload" as Traffic objects. One Traffic adapter from Moshi handles both
 * Traffic keys. fromJson keeps each value in a local, skips unknown keys and throws on any
 * explicit null. After the object closes, it throws for the first missing key in id, download,
 * upload order. toJson writes all three keys in that fixed order.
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

public final class StatDetailsRowJsonAdapter extends JsonAdapter<StatDetailsRow> {
    @NotNull
    public final JsonAdapter<String> stringAdapter;
    @NotNull
    public final JsonAdapter<Traffic> trafficAdapter;

    /**
     * selectName gives 0 for "id", 1 for "download", 2 for "upload" and -1 otherwise, and the
     * branches below follow these indices.
     */
    @NotNull
    public final JsonReader.Options options = JsonReader.Options.of("id", "download", "upload");

    public StatDetailsRowJsonAdapter(@NotNull Moshi moshi) {
        this.stringAdapter = moshi.adapter(String.class, EmptySet.INSTANCE, "id");
        // "download" is only the name used in error messages; the same adapter also serves
        // "upload".
        this.trafficAdapter = moshi.adapter(Traffic.class, EmptySet.INSTANCE, "download");
    }

    @Override
    @NotNull
    public StatDetailsRow fromJson(@NotNull JsonReader reader) throws IOException {
        reader.beginObject();

        String id = null;
        Traffic download = null;
        Traffic upload = null;

        while (reader.hasNext()) {
            int selectName = reader.selectName(this.options);
            if (selectName == -1) {
                // An unmatched name is left unread by selectName, so both name and value are
                // skipped to keep the reader on the next key.
                reader.skipName();
                reader.skipValue();
            } else if (selectName == 0) {
                id = this.stringAdapter.fromJson(reader);
                if (id == null) {
                    throw Util.unexpectedNull("id", "id", reader);
                }
            } else if (selectName == 1) {

                download = this.trafficAdapter.fromJson(reader);

                if (download == null) {
                    throw Util.unexpectedNull("download", "download", reader);
                }

            } else if (selectName == 2) {
                upload = this.trafficAdapter.fromJson(reader);
                if (upload == null) {
                    throw Util.unexpectedNull("upload", "upload", reader);
                }
            }
        }

        reader.endObject();

        // Example: {"id":"a","upload":{...}} gets through the loop but fails at the download
        // check, since id is present and download is checked next.
        if (id == null) {
            throw Util.missingProperty("id", "id", reader);
        }

        if (download == null) {
            throw Util.missingProperty("download", "download", reader);
        }

        if (upload != null) {
            return new StatDetailsRow(id, download, upload);
        }

        throw Util.missingProperty("upload", "upload", reader);
    }

    @Override
    public void toJson(@NotNull JsonWriter writer, @Nullable StatDetailsRow value) throws IOException {
        // Throws rather than writing JSON null; a nullSafe() wrapper handles null before this
        // method is reached.
        if (value == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }

        writer.beginObject();

        writer.name("id");
        this.stringAdapter.toJson(writer, value.getId());

        writer.name("download");
        this.trafficAdapter.toJson(writer, value.getDownload());

        writer.name("upload");
        this.trafficAdapter.toJson(writer, value.getUpload());

        writer.endObject();
    }

    @Override
    @NotNull
    public String toString() {
        // 36 = 21 + 14 + 1, the exact length of "GeneratedJsonAdapter(StatDetailsRow)".
        StringBuilder sb = new StringBuilder(36);
        sb.append("GeneratedJsonAdapter(");
        sb.append("StatDetailsRow");
        sb.append(')');
        return sb.toString();
    }

}
