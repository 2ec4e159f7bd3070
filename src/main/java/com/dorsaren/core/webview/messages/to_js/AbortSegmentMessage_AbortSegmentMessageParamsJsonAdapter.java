/*
 * Converts the parameters of an abort-segment message to and from a JSON object with one key,
 * segmentId. Reading hands that field to a SegmentId adapter obtained from Moshi, keeps only its
 * string value, and builds the params from it. Writing wraps the params' string in a new SegmentId
 * and hands it to the same adapter. Unknown keys are skipped. A null or absent segmentId fails
 * with Moshi's data exception.
 */
package com.dorsaren.core.webview.messages.to_js;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.internal.Util;
import com.dorsaren.core.SegmentId;

import java.io.IOException;

import kotlin.collections.EmptySet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AbortSegmentMessage_AbortSegmentMessageParamsJsonAdapter extends JsonAdapter<AbortSegmentMessage.AbortSegmentMessageParams> {
    @NotNull
    public final JsonReader.Options options;
    @NotNull
    public final JsonAdapter<SegmentId> segmentIdAdapter;

    public AbortSegmentMessage_AbortSegmentMessageParamsJsonAdapter(@NotNull Moshi moshi) {
        super();
        // Index 0 of these options matches segmentId. selectName returns -1 for any other key.
        this.options = JsonReader.Options.of("segmentId");
        // Resolved once in the constructor, so every read and write reuses it. No qualifier
        // annotations are requested.
        this.segmentIdAdapter = moshi.adapter(SegmentId.class, EmptySet.INSTANCE, "segmentId");
    }

    @Override
    @NotNull
    public AbortSegmentMessage.AbortSegmentMessageParams fromJson(@NotNull JsonReader reader) throws IOException {
        // A null reader throws NullPointerException here, before any parsing starts.
        reader.getClass();
        reader.beginObject();
        String segmentIdValue = null;
        while (reader.hasNext()) {
            int index = reader.selectName(this.options);
            // For an unrecognised key, both its name and its whole value (including nested
            // objects) are consumed, so the loop stays aligned on the next key.
            if (index == -1) {
                reader.skipName();
                reader.skipValue();
                continue;
            }
            switch (index) {
                case 0:
                    SegmentId segmentIdFromJson = this.segmentIdAdapter.fromJson(reader);
                    // Only the inner string is kept. A JSON null decodes to a null SegmentId,
                    // leaves this local null, and is rejected just below.
                    segmentIdValue = segmentIdFromJson != null ? segmentIdFromJson.value : null;
                    if (segmentIdValue == null) {
                        throw Util.unexpectedNull("segmentId", "segmentId", reader);
                    }
                    break;
                default:
                    break;
            }
        }
        reader.endObject();
        // Reached when the object closes without a segmentId key at all, for example {} or
        // {"other":1}.
        String segmentIdValue2 = segmentIdValue;
        if (segmentIdValue2 == null) {
            throw Util.missingProperty("segmentId", "segmentId", reader);
        }
        return new AbortSegmentMessage.AbortSegmentMessageParams(segmentIdValue2);
    }

    @Override
    public void toJson(@NotNull JsonWriter writer, @Nullable AbortSegmentMessage.AbortSegmentMessageParams params) throws IOException {
        String segmentId;
        writer.getClass();
        // A null value throws instead of writing JSON null. Writing null requires wrapping the
        // adapter with nullSafe().
        if (params == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }
        writer.beginObject();
        writer.name("segmentId");
        JsonAdapter<SegmentId> jsonAdapter = this.segmentIdAdapter;
        segmentId = params.getSegmentId();
        // The params hold a plain string, so it is wrapped again in a SegmentId for the shared
        // adapter to write.
        jsonAdapter.toJson(writer, new SegmentId(segmentId));
        writer.endObject();
    }

    @Override
    @NotNull
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Produces the fixed text
        // GeneratedJsonAdapter(AbortSegmentMessage.AbortSegmentMessageParams).
        sb.append("GeneratedJsonAdapter(AbortSegmentMessage.AbortSegmentMessageParams");
        sb.append(')');
        String result = sb.toString();
        return result;
    }
}
