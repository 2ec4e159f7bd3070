/*
 * Reads and writes a Traffic value as a JSON object with four required keys: "size", "count" and
 * "time" as long numbers, and "speed" as a float. fromJson collects each value into a boxed local,
 * skips unknown keys and rejects explicit nulls. After the object closes, it checks presence in
 * size, count, time, speed order and unboxes each value before building the Traffic. toJson boxes
 * the four getter results and writes them in the same order.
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

public final class TrafficJsonAdapter extends JsonAdapter<Traffic> {
    @NotNull
    public final JsonAdapter<Float> floatAdapter;
    @NotNull
    public final JsonAdapter<Long> longAdapter;

    /**
     * The positions give the indices selectName returns: size 0, count 1, time 2, speed 3, and -1
     * for anything else.
     */
    @NotNull
    public final JsonReader.Options options = JsonReader.Options.of("size", "count", "time", "speed");

    public TrafficJsonAdapter(@NotNull Moshi moshi) {
        // Both adapters are for primitive types, and "size" and "speed" are only names used in
        // error messages. longAdapter also serves count and time.
        this.longAdapter = moshi.adapter(long.class, EmptySet.INSTANCE, "size");
        this.floatAdapter = moshi.adapter(Float.TYPE, EmptySet.INSTANCE, "speed");
    }

    @Override
    @NotNull
    public Traffic fromJson(@NotNull JsonReader reader) throws IOException {
        reader.beginObject();

        // These are boxed so that null marks a key not yet read; a real 0 from JSON is a non-null
        // Long and passes the checks below.
        Long size = null;
        Long count = null;
        Long time = null;
        Float speed = null;

        while (reader.hasNext()) {
            int selectName = reader.selectName(this.options);
            if (selectName == -1) {
                // selectName leaves an unmatched name unread, so skipName and skipValue discard
                // the whole pair.
                reader.skipName();
                reader.skipValue();
            } else if (selectName == 0) {
                size = this.longAdapter.fromJson(reader);
                if (size == null) {
                    throw Util.unexpectedNull("size", "size", reader);
                }
            } else if (selectName == 1) {
                count = this.longAdapter.fromJson(reader);
                if (count == null) {
                    throw Util.unexpectedNull("count", "count", reader);
                }
            } else if (selectName == 2) {
                time = this.longAdapter.fromJson(reader);
                if (time == null) {
                    throw Util.unexpectedNull("time", "time", reader);
                }
            } else if (selectName == 3) {
                speed = this.floatAdapter.fromJson(reader);
                if (speed == null) {
                    throw Util.unexpectedNull("speed", "speed", reader);
                }
            }
        }

        reader.endObject();

        // Example: {"size":1,"count":2,"speed":0.5} throws at the time check, not speed, because
        // time is checked first.
        if (size == null) {
            throw Util.missingProperty("size", "size", reader);
        }

        long sizeValue = size.longValue();

        if (count == null) {
            throw Util.missingProperty("count", "count", reader);
        }

        long countValue = count.longValue();
        if (time == null) {
            throw Util.missingProperty("time", "time", reader);
        }

        long timeValue = time.longValue();
        if (speed != null) {
            return new Traffic(sizeValue, countValue, timeValue, speed.floatValue());
        }

        throw Util.missingProperty("speed", "speed", reader);
    }

    @Override
    public void toJson(@NotNull JsonWriter writer, @Nullable Traffic value) throws IOException {
        if (value == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }

        writer.beginObject();

        writer.name("size");
        // Long.valueOf boxes the primitive getter result, because the adapter is typed as
        // JsonAdapter<Long>.
        this.longAdapter.toJson(writer, Long.valueOf(value.getSize()));

        writer.name("count");
        this.longAdapter.toJson(writer, Long.valueOf(value.getCount()));

        writer.name("time");
        this.longAdapter.toJson(writer, Long.valueOf(value.getTime()));

        writer.name("speed");
        this.floatAdapter.toJson(writer, Float.valueOf(value.getSpeed()));

        writer.endObject();
    }

    @Override
    @NotNull
    public String toString() {
        // 29 = 21 + 7 + 1, the exact length of "GeneratedJsonAdapter(Traffic)".
        StringBuilder sb = new StringBuilder(29);
        sb.append("GeneratedJsonAdapter(");
        sb.append("Traffic");
        sb.append(')');
        return sb.toString();
    }

}
