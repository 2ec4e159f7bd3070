/*
 * Serializes SetPeeringModeMessage.PeeringRequestModeParams as a JSON object with one mode key.
 * The PeeringMode value itself is delegated to whatever adapter Moshi supplies for that type.
 * Reading skips unknown keys and fails if mode is null or absent. Writing rejects null params.
 */
package com.dorsaren.core.webview.messages.to_js;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.internal.Util;
import com.dorsaren.core.PeeringMode;

import java.io.IOException;

import kotlin.collections.EmptySet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SetPeeringModeMessage_PeeringRequestModeParamsJsonAdapter extends JsonAdapter<SetPeeringModeMessage.PeeringRequestModeParams> {
    @NotNull
    public final JsonReader.Options options;
    @NotNull
    public final JsonAdapter<PeeringMode> peeringModeAdapter;

    public SetPeeringModeMessage_PeeringRequestModeParamsJsonAdapter(@NotNull Moshi moshi) {
        super();
        // Index 0 is mode. Any other key makes selectName return -1.
        this.options = JsonReader.Options.of("mode");
        // The JSON form of a PeeringMode is decided by this looked-up adapter, not by this class.
        this.peeringModeAdapter = moshi.adapter(PeeringMode.class, EmptySet.INSTANCE, "mode");
    }

    @Override
    @NotNull
    public SetPeeringModeMessage.PeeringRequestModeParams fromJson(@NotNull JsonReader reader) throws IOException {
        reader.getClass();
        reader.beginObject();
        PeeringMode mode = null;
        while (reader.hasNext()) {
            int index = reader.selectName(this.options);
            // For an unknown key, both name and value are consumed so the next key can be read.
            if (index == -1) {
                reader.skipName();
                reader.skipValue();
            } else if (index == 0) {
                PeeringMode value = this.peeringModeAdapter.fromJson(reader);
                mode = value;
                // Rejects a JSON null for mode, or any value the PeeringMode adapter decodes to
                // null.
                if (value == null) {
                    throw Util.unexpectedNull("mode", "mode", reader);
                }
            } else {
                continue;
            }
        }
        reader.endObject();
        // Reached for an object with no mode key, for example {}.
        if (mode == null) {
            throw Util.missingProperty("mode", "mode", reader);
        }
        PeeringMode modeValue = mode;
        return new SetPeeringModeMessage.PeeringRequestModeParams(modeValue);
    }

    @Override
    public void toJson(@NotNull JsonWriter writer, @Nullable SetPeeringModeMessage.PeeringRequestModeParams params) throws IOException {
        writer.getClass();
        // Null params throw instead of writing JSON null.
        if (params == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }
        writer.beginObject();
        writer.name("mode");
        this.peeringModeAdapter.toJson(writer, params.getMode());
        writer.endObject();
    }

    @Override
    @NotNull
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Produces the fixed text
        // GeneratedJsonAdapter(SetPeeringModeMessage.PeeringRequestModeParams).
        sb.append("GeneratedJsonAdapter(SetPeeringModeMessage.PeeringRequestModeParams");
        sb.append(')');
        String result = sb.toString();
        return result;
    }
}
