/*
 * Maps ManifestRequestMessage.ManifestRequestParams to and from a JSON object with four required
 * keys: url and cleanedUrl as strings, timeslot as a long and segmentType as an int. The
 * constructor resolves one Moshi adapter per value type, and both directions reuse them. Reading
 * accepts keys in any order and skips unknown ones. Each value is collected into a nullable local,
 * and the params are built only after the object ends and every key has been seen with a non-null
 * value. Writing emits the four keys in a fixed order, boxing the primitives for the adapters.
 */
package com.dorsaren.core.webview.messages.to_js;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.internal.Util;

import java.io.IOException;

import kotlin.collections.EmptySet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ManifestRequestMessage_ManifestRequestParamsJsonAdapter extends JsonAdapter<ManifestRequestMessage.ManifestRequestParams> {
    @NotNull
    public final JsonReader.Options options;
    @NotNull
    public final JsonAdapter<Integer> intAdapter;
    @NotNull
    public final JsonAdapter<Long> longAdapter;
    @NotNull
    public final JsonAdapter<String> stringAdapter;

    public ManifestRequestMessage_ManifestRequestParamsJsonAdapter(@NotNull Moshi moshi) {
        super();
        // Option indexes 0 to 3 are url, cleanedUrl, timeslot and segmentType. The fromJson
        // branches are keyed to this order, so reordering here means reordering them too.
        this.options = JsonReader.Options.of("url", "cleanedUrl", "timeslot", "segmentType");
        this.stringAdapter = moshi.adapter(String.class, EmptySet.INSTANCE, "url");
        // Primitive types are requested here, but decoded values still arrive boxed and are
        // null-checked in fromJson.
        this.longAdapter = moshi.adapter(Long.TYPE, EmptySet.INSTANCE, "timeslot");
        this.intAdapter = moshi.adapter(Integer.TYPE, EmptySet.INSTANCE, "segmentType");
    }

    @Override
    @NotNull
    public ManifestRequestMessage.ManifestRequestParams fromJson(@NotNull JsonReader reader) throws IOException {
        reader.getClass();
        reader.beginObject();
        String url = null;
        String cleanedUrl = null;
        // Boxed locals let null mean "not yet seen". A primitive default such as 0 could not be
        // told apart from a real value of 0.
        Long timeslot = null;
        Integer segmentType = null;
        while (reader.hasNext()) {
            int index = reader.selectName(this.options);
            // For an unknown key, both name and value are consumed so the loop resumes on the next
            // key.
            if (index == -1) {
                reader.skipName();
                reader.skipValue();
            } else if (index == 0) {
                String value = this.stringAdapter.fromJson(reader);
                url = value;
                // An explicit JSON null for a key fails here with the key's own name, before the
                // object is finished.
                if (value == null) {
                    throw Util.unexpectedNull("url", "url", reader);
                }
            } else if (index == 1) {
                String value2 = this.stringAdapter.fromJson(reader);
                cleanedUrl = value2;
                if (value2 == null) {
                    throw Util.unexpectedNull("cleanedUrl", "cleanedUrl", reader);
                }
            } else if (index == 2) {
                Long value3 = this.longAdapter.fromJson(reader);
                timeslot = value3;
                if (value3 == null) {
                    throw Util.unexpectedNull("timeslot", "timeslot", reader);
                }
            } else if (index == 3) {
                Integer value4 = this.intAdapter.fromJson(reader);
                segmentType = value4;
                if (value4 == null) {
                    throw Util.unexpectedNull("segmentType", "segmentType", reader);
                }
            } else {
                continue;
            }
        }
        reader.endObject();
        // Missing keys are reported in declaration order, so an object containing only timeslot
        // reports url first.
        if (url == null) {
            throw Util.missingProperty("url", "url", reader);
        }
        String urlValue = url;
        if (cleanedUrl == null) {
            throw Util.missingProperty("cleanedUrl", "cleanedUrl", reader);
        }
        String cleanedUrlValue = cleanedUrl;
        if (timeslot == null) {
            throw Util.missingProperty("timeslot", "timeslot", reader);
        }
        // Unboxed only after the null check, so this cannot throw NullPointerException. The
        // constructor takes a primitive long and int.
        long timeslotValue = timeslot;
        if (segmentType == null) {
            throw Util.missingProperty("segmentType", "segmentType", reader);
        }
        int segmentTypeValue = segmentType;
        return new ManifestRequestMessage.ManifestRequestParams(urlValue, cleanedUrlValue, timeslotValue, segmentTypeValue);
    }

    @Override
    public void toJson(@NotNull JsonWriter writer, @Nullable ManifestRequestMessage.ManifestRequestParams params) throws IOException {
        writer.getClass();
        // Null params throw instead of writing JSON null.
        if (params == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }
        // The output has a fixed key order, for example
        // {"url":"a","cleanedUrl":"b","timeslot":5,"segmentType":1}.
        writer.beginObject();
        writer.name("url");
        this.stringAdapter.toJson(writer, params.getUrl());
        writer.name("cleanedUrl");
        this.stringAdapter.toJson(writer, params.getCleanedUrl());
        writer.name("timeslot");
        // The primitive getters are boxed because the adapters are typed on Long and Integer.
        this.longAdapter.toJson(writer, Long.valueOf(params.getTimeslot()));
        writer.name("segmentType");
        this.intAdapter.toJson(writer, Integer.valueOf(params.getSegmentType()));
        writer.endObject();
    }

    @Override
    @NotNull
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Produces the fixed text
        // GeneratedJsonAdapter(ManifestRequestMessage.ManifestRequestParams).
        sb.append("GeneratedJsonAdapter(ManifestRequestMessage.ManifestRequestParams");
        sb.append(')');
        String result = sb.toString();
        return result;
    }
}
