/*
 * Immutable Gson model for a response carrying one tvis_url string. The getter returns it as
 * received, or null when it is absent.
 */
package ru.welsavia.channelone.tv1player.api.entries;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public final class TvisEntry {

    @SerializedName("tvis_url")
    @Nullable
    private final String tvisUrl;

    public TvisEntry(@Nullable String tvisUrl) {
        this.tvisUrl = tvisUrl;
    }

    @Nullable
    public final String getTvisUrl() {
        return tvisUrl;
    }
}
