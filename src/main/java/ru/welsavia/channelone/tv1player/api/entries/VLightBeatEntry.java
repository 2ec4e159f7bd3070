/*
 * Gson model for a response whose result object contains a vlight_url string. Both the wrapper's
 * result and the URL are nullable, so callers must check each level.
 */
package ru.welsavia.channelone.tv1player.api.entries;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public final class VLightBeatEntry {

    @SerializedName("result")
    @Nullable
    private final Result result;

    public VLightBeatEntry(@Nullable VLightBeatEntry.Result result) {
        this.result = result;
    }

    @Nullable
    public final VLightBeatEntry.Result getResult() {
        return result;
    }


    /**
     * Nested so that the JSON shape result.vlight_url maps onto two levels.
     */
    public static final class Result {

        @SerializedName("vlight_url")
        @Nullable
        private final String vlightUrl;

        public Result(@Nullable String vlightUrl) {
            this.vlightUrl = vlightUrl;
        }

        @Nullable
        public final String getVlightUrl() {
            return vlightUrl;
        }
    }
}
