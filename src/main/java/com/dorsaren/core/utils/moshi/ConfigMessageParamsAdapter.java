/*
 * Parses a JSON array of three-element arrays into a SparseIntArray of id to value, keeping only
 * ids that RemoteConfig lists as supported; serializing is not supported.
 */
package com.dorsaren.core.utils.moshi;

import android.util.SparseIntArray;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.dorsaren.core.webview.RemoteConfig;
import com.dorsaren.core.webview.messages.from_js.ConfigMessageParams;

import java.io.IOException;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ConfigMessageParamsAdapter extends JsonAdapter<ConfigMessageParams> {
    public ConfigMessageParamsAdapter() {
    }

    public ConfigMessageParamsAdapter(int i) {
    }

    @Override
    @NotNull
    public ConfigMessageParams fromJson(@NotNull JsonReader reader) throws IOException {
        Set<Integer> supportConfigs = RemoteConfig.Companion.getSupportConfigs();
        SparseIntArray configs = new SparseIntArray();
        // Expected shape: [[3, 10, x], [99, 5, y]]; if the supported set is {3}, the result holds
        // {3: 10} and the 99 entry is dropped.
        reader.beginArray();
        while (reader.hasNext()) {
            reader.beginArray();
            int readConfigId = reader.nextInt();
            if (supportConfigs.contains(readConfigId)) {
                // SparseIntArray.append falls back to put when a key is not larger than the last
                // one, so a repeated id keeps the later value.
                configs.append(readConfigId, reader.nextInt());
            } else {
                // Consumes the value of an unsupported id so the reader stays aligned on the third
                // element.
                reader.skipValue();
            }
            // Each inner array must hold exactly three elements: the third is always skipped
            // unread, and endArray throws if anything remains.
            reader.skipValue();
            reader.endArray();
        }
        reader.endArray();
        return new ConfigMessageParams(configs);
    }

    @Override
    public void toJson(@NotNull JsonWriter writer, @Nullable ConfigMessageParams value) {
        throw new UnsupportedOperationException();
    }
}
