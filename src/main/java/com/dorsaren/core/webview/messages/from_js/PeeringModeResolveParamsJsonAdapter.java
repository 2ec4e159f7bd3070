/*
 * Converts the parameter object of a peering mode resolve message, a single mode value, to and
 * from JSON with Moshi. Reading hands the mode to the PeeringMode adapter obtained from the Moshi
 * instance, and writing emits the one key through that same adapter, so both directions share its
 * format.
 */
package com.dorsaren.core.webview.messages.from_js;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.internal.Util;
import com.dorsaren.core.PeeringMode;
import com.dorsaren.core.StatDetailsJsonAdapterOutline;

import java.io.IOException;

import kotlin.collections.EmptySet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import yads.NullValueGuard;

public final class PeeringModeResolveParamsJsonAdapter extends JsonAdapter<PeeringModeResolveParams> {
    @NotNull()
    public final JsonReader.Options options;
    @NotNull()
    public final JsonAdapter<PeeringMode> peeringModeAdapter;
    
    public PeeringModeResolveParamsJsonAdapter(@NotNull()
    Moshi moshi) {
        super();
        
        this.options = JsonReader.Options.of(new String[]{"mode"});
        
        this.peeringModeAdapter = moshi.adapter(PeeringMode.class, EmptySet.INSTANCE, "mode");
    }
    
    @Override()
    @NotNull()
    public PeeringModeResolveParams fromJson(@NotNull()
    JsonReader reader) throws IOException {
        reader.beginObject();
        PeeringMode mode = null;
        while (reader.hasNext()) {
            // selectName yields 0 for mode and -1 for any other key, which is skipped together
            // with its value.
            switch (reader.selectName(this.options)) {
                case -1:
                    reader.skipName();
                    reader.skipValue();
                    break;
                case 0:
                    mode = this.peeringModeAdapter.fromJson(reader);
                    // An explicit JSON null for mode fails here at once, with the reader's path,
                    // instead of being treated like an absent key.
                    if (mode == null) {
                        throw Util.unexpectedNull("mode", "mode", reader);
                    }
                    break;
            }
        }
        reader.endObject();
        // An absent mode is reported only after the object is closed; when the key is repeated,
        // the last mode read wins.
        if (mode == null) {
            throw Util.missingProperty("mode", "mode", reader);
        } else {
            return new PeeringModeResolveParams(mode);
        }
    }
    
    @Override()
    public void toJson(@NotNull()
    JsonWriter writer, @Nullable()
    PeeringModeResolveParams value_) throws IOException {
        if (value_ != null) {
            writer.beginObject();
            writer.name("mode");
            this.peeringModeAdapter.toJson(writer, value_.getMode());
            writer.endObject();
        } else {
            // No null output here; callers that need to write null must wrap the adapter with
            // nullSafe().
            NullValueGuard.m("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }
    }
    
    @Override()
    @NotNull()
    public String toString() {
        return StatDetailsJsonAdapterOutline.buildString(46, "GeneratedJsonAdapter(PeeringModeResolveParams)");
    }
}
