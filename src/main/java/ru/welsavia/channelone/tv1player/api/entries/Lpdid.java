/*
 * Mutable Gson model holding the single lpd_id string, which is null when the response omits it.
 * The setter lets callers replace the value after parsing.
 */
package ru.welsavia.channelone.tv1player.api.entries;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public final class Lpdid {

    @SerializedName("lpd_id")
    @Nullable
    private String value;

    @Nullable
    public final String getValue() {
        return value;
    }

    public final void setValue(@Nullable String value) {
        this.value = value;
    }
}
