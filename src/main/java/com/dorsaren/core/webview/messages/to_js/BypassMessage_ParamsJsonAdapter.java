/*
 * Reads and writes BypassMessage.Params as a JSON object with two string keys, url and cleanedUrl,
 * both handled by one String adapter from Moshi. Reading accepts the keys in any order, skips
 * unknown ones, and requires both keys to be present and non-null. Writing always emits url first
 * and then cleanedUrl.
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

public final class BypassMessage_ParamsJsonAdapter extends JsonAdapter<BypassMessage.Params> {
    @NotNull
    public final JsonReader.Options options;
    @NotNull
    public final JsonAdapter<String> stringAdapter;

    public BypassMessage_ParamsJsonAdapter(@NotNull Moshi moshi) {
        super();
        // Option index 0 is url and index 1 is cleanedUrl. The fromJson branches depend on this
        // order.
        this.options = JsonReader.Options.of("url", "cleanedUrl");
        // One String adapter serves both fields.
        this.stringAdapter = moshi.adapter(String.class, EmptySet.INSTANCE, "url");
    }

    @Override
    @NotNull
    public BypassMessage.Params fromJson(@NotNull JsonReader reader) throws IOException {
        reader.getClass();
        reader.beginObject();
        String url = null;
        String cleanedUrl = null;
        while (reader.hasNext()) {
            int index = reader.selectName(this.options);
            // For an unknown key, both name and value are skipped so parsing continues with the
            // next key.
            if (index == -1) {
                reader.skipName();
                reader.skipValue();
            } else if (index == 0) {
                String value = this.stringAdapter.fromJson(reader);
                url = value;
                // An explicit JSON null, for example {"url":null}, is rejected here rather than
                // left for the missing-property check.
                if (value == null) {
                    throw Util.unexpectedNull("url", "url", reader);
                }
            } else if (index == 1) {
                String value2 = this.stringAdapter.fromJson(reader);
                cleanedUrl = value2;
                if (value2 == null) {
                    throw Util.unexpectedNull("cleanedUrl", "cleanedUrl", reader);
                }
            } else {
                continue;
            }
        }
        reader.endObject();
        // After the object closes, any key never seen is reported as missing. url is checked
        // before cleanedUrl, so an empty object reports url, while {"url":"a"} fails on
        // cleanedUrl.
        if (url == null) {
            throw Util.missingProperty("url", "url", reader);
        }
        String urlValue = url;
        if (cleanedUrl == null) {
            throw Util.missingProperty("cleanedUrl", "cleanedUrl", reader);
        }
        String cleanedUrlValue = cleanedUrl;
        return new BypassMessage.Params(urlValue, cleanedUrlValue);
    }

    @Override
    public void toJson(@NotNull JsonWriter writer, @Nullable BypassMessage.Params params) throws IOException {
        writer.getClass();
        // Null params throw instead of producing JSON null.
        if (params == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }
        writer.beginObject();
        writer.name("url");
        this.stringAdapter.toJson(writer, params.getUrl());
        writer.name("cleanedUrl");
        this.stringAdapter.toJson(writer, params.getCleanedUrl());
        writer.endObject();
    }

    @Override
    @NotNull
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("GeneratedJsonAdapter(BypassMessage.Params");
        sb.append(')');
        String result = sb.toString();
        return result;
    }
}
