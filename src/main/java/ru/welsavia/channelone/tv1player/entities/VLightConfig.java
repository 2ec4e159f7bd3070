/*
 * Immutable holder that Gson fills from a JSON object with keys vlbeat and vlunbeat. Either value
 * is null when its key is missing, so callers of the getters must handle null.
 */
package ru.welsavia.channelone.tv1player.entities;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public final class VLightConfig {
    @SerializedName("vlbeat")
    @Nullable
    private final String vlbeat;

    @SerializedName("vlunbeat")
    @Nullable
    private final String vlunbeat;

    public VLightConfig(@Nullable String vlbeat,
                        @Nullable String vlunbeat) {
        this.vlbeat = vlbeat;
        this.vlunbeat = vlunbeat;
    }

    @Nullable
    public final String getVlbeat() {
        return vlbeat;
    }

    @Nullable
    public final String getVlunbeat() {
        return vlunbeat;
    }
}
