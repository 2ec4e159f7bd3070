/*
 * Converts the parameter object of a segment payload request, a segment id and an optional ws
 * flag, to and from JSON with Moshi. When ws is present, fromJson calls the two-argument
 * constructor directly. When ws is absent, it looks up the constructor that takes a defaults
 * bitmask, caches it in constructorRef, and passes a mask asking it to apply the default for ws.
 * Exceptions from reading or from the reflective call are rethrown unchanged through sneakyThrow.
 */
package com.dorsaren.core.webview.messages.from_js;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.internal.Util;
import com.dorsaren.core.SegmentId;
import com.dorsaren.core.StatDetailsJsonAdapterOutline;

import java.io.IOException;
import java.lang.reflect.Constructor;

import kotlin.collections.EmptySet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import yads.NullValueGuard;

public final class SegmentPayloadRequestParamsJsonAdapter extends JsonAdapter<SegmentPayloadRequestParams> {
    /**
     * Holds the result of the reflective lookup, filled on first use and then reused. It is
     * volatile so other threads see the stored reference; two threads racing to fill it each just
     * store an equivalent constructor.
     */
    @Nullable()
    public volatile Constructor<SegmentPayloadRequestParams> constructorRef;
    @NotNull()
    public final JsonReader.Options options;
    @NotNull()
    public final JsonAdapter<SegmentId> segmentIdAdapter;
    @NotNull()
    public final JsonAdapter<Boolean> booleanAdapter;
    
    public SegmentPayloadRequestParamsJsonAdapter(@NotNull()
    Moshi moshi) {
        super();
        
        // Index 0 is segmentId and index 1 is ws, matching the switch cases in fromJson.
        this.options = JsonReader.Options.of(new String[]{"segmentId", "ws"});
        
        EmptySet annotations = EmptySet.INSTANCE;
        this.segmentIdAdapter = moshi.adapter(SegmentId.class, annotations, "segmentId");
        this.booleanAdapter = moshi.adapter(boolean.class, annotations, "ws");
    }
    
    @Override()
    @NotNull()
    public SegmentPayloadRequestParams fromJson(@NotNull()
    JsonReader reader) throws IOException {
        try {
            // Starts as false so the boxed value is non-null when passed to the defaults
            // constructor even if ws never appears; the mask, not this value, decides whether the
            // default is used.
            Boolean ws = Boolean.FALSE;
            reader.beginObject();
            String segmentIdValue_ = null;
            // Bitmask of parameters to default: -1 has every bit set, meaning no optional value
            // has been seen yet.
            int mask = -1;
            while (reader.hasNext()) {
                int selected = reader.selectName(this.options);
                switch (selected) {
                    case -1:
                        reader.skipName();
                        reader.skipValue();
                        break;
                    case 0:
                        SegmentId segmentId = this.segmentIdAdapter.fromJson(reader);
                        segmentIdValue_ = segmentId != null ? segmentId.value : null;
                        if (segmentIdValue_ == null) {
                            throw Util.unexpectedNull("segmentId", "segmentId", reader);
                        }
                        break;
                    case 1:
                        ws = this.booleanAdapter.fromJson(reader);
                        if (ws == null) {
                            throw Util.unexpectedNull("ws", "ws", reader);
                        }
                        // Clears bit 1, the ws parameter: -1 with bit 1 cleared is -3, so the
                        // constructor's own default for ws is no longer requested.
                        mask = -3;
                        break;
                }
            }
            reader.endObject();
            // All optional values present: the plain constructor can be used
            if (mask == -3) {
                // segmentId has no default, so it is still required on this path.
                if (segmentIdValue_ == null) {
                    throw Util.missingProperty("segmentId", "segmentId", reader);
                }
                // The plain constructor takes the unwrapped String, as does the defaults constructor
                // below.
                return new SegmentPayloadRequestParams(segmentIdValue_, ws.booleanValue());
            }
            // Otherwise go through the defaults constructor so missing values get their defaults
            Constructor<SegmentPayloadRequestParams> localConstructor = this.constructorRef;
            // Reflection runs only on the first call that lacks ws; later calls reuse the cached
            // constructor.
            if (localConstructor == null) {
                // Parameters are String, boolean, the int mask and the marker type. The
                // trailing null passed below fills the marker slot.
                localConstructor = SegmentPayloadRequestParams.class
                        .getDeclaredConstructor(String.class, boolean.class, int.class,
                        Util.DEFAULT_CONSTRUCTOR_MARKER);
                this.constructorRef = localConstructor;
            }
            // segmentId is checked after the lookup but before the call, so a missing id still
            // fails with missingProperty rather than reaching the constructor.
            if (segmentIdValue_ == null) {
                throw Util.missingProperty("segmentId", "segmentId", reader);
            }
            // For example, an object with segmentId but no ws arrives here with mask -1 and ws
            // false, so the bit for ws is still set and the constructor is asked to substitute its
            // default.
            Object instance = localConstructor.newInstance(segmentIdValue_, ws, mask, null);
            return (SegmentPayloadRequestParams) instance;
        } catch (Throwable e) {
            // Catches every throwable, including the JsonDataException thrown above and anything
            // thrown by newInstance, and rethrows it as is. Reflection exceptions therefore reach
            // the caller in the form newInstance throws them.
            throw sneakyThrow(e);
        }
    }
    
    @Override()
    public void toJson(@NotNull()
    JsonWriter writer, @Nullable()
    SegmentPayloadRequestParams value_) throws IOException {
        if (value_ != null) {
            writer.beginObject();
            writer.name("segmentId");
            this.segmentIdAdapter.toJson(writer, new SegmentId(value_.getSegmentId()));
            writer.name("ws");
            this.booleanAdapter.toJson(writer, Boolean.valueOf(value_.getWs()));
            writer.endObject();
        } else {
            // Null params are not written; wrap the adapter with nullSafe() to write null.
            NullValueGuard.m("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }
    }
    
    @Override()
    @NotNull()
    public String toString() {
        return StatDetailsJsonAdapterOutline.buildString(49,
                "GeneratedJsonAdapter(SegmentPayloadRequestParams)");
    }

    // Rethrows any throwable unchanged without declaring checked exceptions
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked exception leave a method that does not declare
        // it. The cast is erased, so nothing is checked at run time and the original throwable is
        // thrown. The method never returns normally; its RuntimeException return type only lets
        // callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
