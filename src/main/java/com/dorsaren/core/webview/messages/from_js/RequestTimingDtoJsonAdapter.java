/*
 * Converts a request timing record of six long values to and from JSON with Moshi. All six keys
 * are read and written by one long adapter. fromJson fills a nullable Long for each key as the
 * keys arrive in any order, then requires every one before building the record. toJson writes them
 * back in the fixed order req_start, tthave, ttsent, ttfb, ttlb, ttfinish.
 */
package com.dorsaren.core.webview.messages.from_js;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.internal.Util;
import com.dorsaren.core.StatDetailsJsonAdapterOutline;

import java.io.IOException;

import kotlin.collections.EmptySet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import yads.NullValueGuard;

public final class RequestTimingDtoJsonAdapter extends JsonAdapter<RequestTimingDto> {
    @NotNull()
    public final JsonReader.Options options;
    @NotNull()
    public final JsonAdapter<Long> longAdapter;
    
    public RequestTimingDtoJsonAdapter(@NotNull()
    Moshi moshi) {
        super();
        
        // The index in this array is the case number in fromJson: req_start is 0 and ttfinish is
        // 5, so the array and the cases must be reordered together.
        this.options = JsonReader.Options.of(new String[]{"req_start", "tthave", "ttsent", "ttfb", "ttlb", "ttfinish"});
        
        EmptySet annotations = EmptySet.INSTANCE;
        // Created for long.class and reused for all six fields; the req_start name only labels the
        // adapter.
        this.longAdapter = moshi.adapter(long.class, annotations, "req_start");
    }
    
    @Override()
    @NotNull()
    public RequestTimingDto fromJson(@NotNull()
    JsonReader reader) throws IOException {
        reader.beginObject();
        // Boxed Longs start as null so that null can mean not yet seen, which a primitive 0 could
        // not tell apart from a real zero.
        Long req_start = null;
        Long tthave = null;
        Long ttsent = null;
        Long ttfb = null;
        Long ttlb = null;
        Long ttfinish = null;
        while (reader.hasNext()) {
            int selected = reader.selectName(this.options);
            switch (selected) {
                // Keys outside the six are dropped along with their values, including nested
                // objects or arrays.
                case -1:
                    reader.skipName();
                    reader.skipValue();
                    break;
                case 0:
                    req_start = this.longAdapter.fromJson(reader);
                    // A JSON null for a timing field throws immediately rather than defaulting to
                    // 0.
                    if (req_start == null) {
                        throw Util.unexpectedNull("req_start", "req_start", reader);
                    }
                    break;
                case 1:
                    tthave = this.longAdapter.fromJson(reader);
                    if (tthave == null) {
                        throw Util.unexpectedNull("tthave", "tthave", reader);
                    }
                    break;
                case 2:
                    ttsent = this.longAdapter.fromJson(reader);
                    if (ttsent == null) {
                        throw Util.unexpectedNull("ttsent", "ttsent", reader);
                    }
                    break;
                case 3:
                    ttfb = this.longAdapter.fromJson(reader);
                    if (ttfb == null) {
                        throw Util.unexpectedNull("ttfb", "ttfb", reader);
                    }
                    break;
                case 4:
                    ttlb = this.longAdapter.fromJson(reader);
                    if (ttlb == null) {
                        throw Util.unexpectedNull("ttlb", "ttlb", reader);
                    }
                    break;
                case 5:
                    ttfinish = this.longAdapter.fromJson(reader);
                    if (ttfinish == null) {
                        throw Util.unexpectedNull("ttfinish", "ttfinish", reader);
                    }
                    break;
            }
        }
        reader.endObject();
        // Only the first missing key in field order is reported. For example, an object with only
        // req_start and ttfb fails on tthave, not on ttsent.
        if (req_start == null) {
            throw Util.missingProperty("req_start", "req_start", reader);
        } else if (tthave == null) {
            throw Util.missingProperty("tthave", "tthave", reader);
        } else if (ttsent == null) {
            throw Util.missingProperty("ttsent", "ttsent", reader);
        } else if (ttfb == null) {
            throw Util.missingProperty("ttfb", "ttfb", reader);
        } else if (ttlb == null) {
            throw Util.missingProperty("ttlb", "ttlb", reader);
        } else if (ttfinish == null) {
            throw Util.missingProperty("ttfinish", "ttfinish", reader);
        } else {
            // Argument order must match the record's constructor. The values are unboxed only
            // after all the null checks have passed.
            return new RequestTimingDto(req_start.longValue(), tthave.longValue(), ttsent.longValue(),
                    ttfb.longValue(), ttlb.longValue(), ttfinish.longValue());
        }
    }
    
    @Override()
    public void toJson(@NotNull()
    JsonWriter writer, @Nullable()
    RequestTimingDto value_) throws IOException {
        if (value_ != null) {
            // Output keys always appear in this fixed order, whatever order they were read in.
            writer.beginObject();
            writer.name("req_start");
            this.longAdapter.toJson(writer, Long.valueOf(value_.getReq_start()));
            writer.name("tthave");
            this.longAdapter.toJson(writer, Long.valueOf(value_.getTthave()));
            writer.name("ttsent");
            this.longAdapter.toJson(writer, Long.valueOf(value_.getTtsent()));
            writer.name("ttfb");
            this.longAdapter.toJson(writer, Long.valueOf(value_.getTtfb()));
            writer.name("ttlb");
            this.longAdapter.toJson(writer, Long.valueOf(value_.getTtlb()));
            writer.name("ttfinish");
            this.longAdapter.toJson(writer, Long.valueOf(value_.getTtfinish()));
            writer.endObject();
        } else {
            // Nothing is written for a null record; wrapping with nullSafe() is the way to emit
            // null.
            NullValueGuard.m("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }
    }
    
    @Override()
    @NotNull()
    public String toString() {
        return StatDetailsJsonAdapterOutline.buildString(38, "GeneratedJsonAdapter(RequestTimingDto)");
    }
}
