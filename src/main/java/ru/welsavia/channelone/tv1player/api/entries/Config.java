/*
 * Gson model whose single optional field maps the sdk_config JSON object to a RemoteConfig. The
 * field stays null when the key is absent.
 */
package ru.welsavia.channelone.tv1player.api.entries;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public final class Config {

    @SerializedName("sdk_config")
    @Nullable
    private RemoteConfig config;

    @Nullable
    public final RemoteConfig getConfig() {
        return config;
    }

    public final void setConfig(@Nullable RemoteConfig config) {
        this.config = config;
    }
}
