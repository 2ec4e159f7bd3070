/*
 * Moshi adapter for ConnectionIdParams, whose one field connectionId is optional. Reading leaves
 * it null when the name is absent or its value is null. Writing always calls name for it and
 * passes the value, null included, to the string adapter.
 */
package com.dorsaren.core.webview.messages.from_js;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.util.Objects;

import kotlin.collections.SetsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ConnectionIdParamsJsonAdapter extends JsonAdapter<ConnectionIdParams> {
    @NotNull
    public final JsonReader.Options options;
    @NotNull
    public final JsonAdapter<String> nullableStringAdapter;

    public ConnectionIdParamsJsonAdapter(@NotNull Moshi moshi) {

        this.options = JsonReader.Options.of("connectionId");
        this.nullableStringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "connectionId");
    }

    @NotNull
    @Override
    public ConnectionIdParams fromJson(@NotNull JsonReader reader) throws IOException {
        reader.beginObject();
        String connectionId = null;
        while (reader.hasNext()) {
            // Index 0 is connectionId, and -1 is any other name, which is skipped with its value.
            // No missingProperty or unexpectedNull check applies, so {} and {"connectionId":null}
            // both build params with a null id.
            int name = reader.selectName(options);
            if (name == 0) {
                connectionId = nullableStringAdapter.fromJson(reader);
            } else if (name == -1) {
                reader.skipName();
                reader.skipValue();
            }
        }
        reader.endObject();
        return new ConnectionIdParams(connectionId);
    }

    @Override
    public void toJson(@NotNull JsonWriter writer, @Nullable ConnectionIdParams value) throws IOException {
        // A null params object is rejected outright; only the field inside may be null.
        Objects.requireNonNull(value, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("connectionId");
        nullableStringAdapter.toJson(writer, value.getConnectionId());
        writer.endObject();
    }

    @NotNull
    @Override
    public String toString() {
        // 40 is the exact length of the label: 20 characters plus 20 for "(ConnectionIdParams)".
        int capacity = 40;
        StringBuilder builder = new StringBuilder(capacity);
        builder.append("GeneratedJsonAdapter");
        StringBuilder result = builder.append("(ConnectionIdParams)");
        return result.toString();
    }
}
