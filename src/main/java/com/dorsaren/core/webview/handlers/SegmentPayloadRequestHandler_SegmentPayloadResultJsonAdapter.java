/*
 * Moshi adapter for a payload result made of two strings, "payload" and "encoding". Parsing
 * accepts the keys in any order and discards any other key along with its value. It throws unless
 * both strings were present and non-null. Writing puts "payload" before "encoding". The same
 * string adapter handles both fields.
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

public final class SegmentPayloadRequestHandler_SegmentPayloadResultJsonAdapter extends JsonAdapter<SegmentPayloadRequestHandler.SegmentPayloadResult> {
    @NotNull
    public final JsonReader.Options options;
    @NotNull
    public final JsonAdapter<String> stringAdapter;

    public SegmentPayloadRequestHandler_SegmentPayloadResultJsonAdapter(@NotNull Moshi moshi) {
        // Index 0 is "payload" and 1 is "encoding"; selectName gives -1 for any other name.
        this.options = JsonReader.Options.of("payload", "encoding");
        EmptySet emptySet = EmptySet.INSTANCE;
        this.stringAdapter = moshi.adapter(String .class, emptySet, "payload");
    }

    @NotNull
    @Override
    public SegmentPayloadRequestHandler.SegmentPayloadResult fromJson(@NotNull JsonReader reader) throws IOException {
        String payload = null;
        String encoding = null;
        reader.beginObject();

        while(reader.hasNext()) {
            switch (reader.selectName(this.options)) {
                // Skipping both the name and the value keeps the reader positioned at the next
                // key.
                case -1:
                    reader.skipName();
                    reader.skipValue();
                    break;
                case 0:
                    String payloadValue = this.stringAdapter.fromJson(reader);
                    // An explicit JSON null fails here rather than being treated as an absent key;
                    // repeated keys keep the last value.
                    if (payloadValue == null) {
                        throw Util.unexpectedNull("payload", "payload", reader);
                    }

                    payload = payloadValue;
                    break;
                case 1:
                    String encodingValue = this.stringAdapter.fromJson(reader);
                    if (encodingValue == null) {
                        throw Util.unexpectedNull("encoding", "encoding", reader);
                    }

                    encoding = encodingValue;
            }
        }

        reader.endObject();
        // Presence is checked after endObject, so a missing key is reported only once the full
        // object has been consumed.
        if (payload == null) {
            throw Util.missingProperty("payload", "payload", reader);
        } else if (encoding == null) {
            throw Util.missingProperty("encoding", "encoding", reader);
        } else {
            return new SegmentPayloadRequestHandler.SegmentPayloadResult(payload, encoding);
        }
    }

    @Override
    public void toJson(@NotNull JsonWriter writer, @Nullable SegmentPayloadRequestHandler.SegmentPayloadResult value_) throws IOException {
        // A null result is refused before the writer is touched, so no partial object is started.
        if (value_ == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        } else {
            writer.beginObject();
            writer.name("payload");
            this.stringAdapter.toJson(writer, value_.getPayload());
            writer.name("encoding");
            this.stringAdapter.toJson(writer, value_.getEncoding());
            writer.endObject();
        }
    }

    @NotNull
    @Override
    public String toString() {
        // Capacity 71 equals the appended text: 21 for the prefix, 28 for the handler name, 1 dot,
        // 20 for the class name and 1 parenthesis.
        StringBuilder builder = new StringBuilder(71);
        return builder.append("GeneratedJsonAdapter(SegmentPayloadRequestHandler.SegmentPayloadResult)").toString();
    }
}
