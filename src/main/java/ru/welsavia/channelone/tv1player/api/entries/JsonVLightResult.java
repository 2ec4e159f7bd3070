/*
 * Immutable Gson wrapper that reads the response's result object as a VLightConfig. The value is
 * null when the key is missing or is JSON null.
 */
package ru.welsavia.channelone.tv1player.api.entries;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public final class JsonVLightResult {
    @SerializedName("result")
    @Nullable
    private final VLightConfig vLightConfig;

    public JsonVLightResult(@Nullable VLightConfig vLightConfig) {
        this.vLightConfig = vLightConfig;
    }

    @Nullable
    public final VLightConfig getVLightConfig() {
        return vLightConfig;
    }

}
