/*
 * Reads a PeerConnectionId from an object of the form {"peerId": "..."}; the writing path always
 * throws.
 */
package com.dorsaren.core.utils.moshi;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.dorsaren.core.PeerConnectionId;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PeerIdJsonAdapter extends JsonAdapter<PeerConnectionId> {
    public PeerIdJsonAdapter() {
    }

    public PeerIdJsonAdapter(int i) {
    }

    @Override
    @Nullable
    public PeerConnectionId fromJson(@NotNull JsonReader reader) throws IOException {
        String peerId = readPeerId(reader);
        if (peerId != null) {
            return new PeerConnectionId(peerId);
        }
        return null;
    }

    @Override
    public void toJson(@NotNull JsonWriter writer, @Nullable PeerConnectionId value) {
        // writePeerId always throws, so serializing fails for every value, including null.
        writePeerId(writer, value != null ? value.getId() : null);
    }

    @Nullable
    public String readPeerId(@NotNull JsonReader reader) throws IOException {
        reader.beginObject();
        String nextName = reader.nextName();
        // The object must contain exactly one member named peerId. Any other first name leaves its
        // value unread, and endObject then throws, as it does for extra members; a JSON null value
        // makes nextString throw.
        String item = "peerId".equals(nextName) ? reader.nextString() : null;
        reader.endObject();
        return item;
    }

    public void writePeerId(@NotNull JsonWriter writer, @Nullable String str) {
        throw new UnsupportedOperationException("PeerId json adapter not using for converting to json");
    }
}
