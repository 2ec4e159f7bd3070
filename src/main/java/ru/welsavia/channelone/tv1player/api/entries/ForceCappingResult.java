/*
 * Gson model for a response whose result object may hold a forced maximum bitrate in kilobits per
 * second. The getter converts that value to bits per second.
 */
package ru.welsavia.channelone.tv1player.api.entries;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public final class ForceCappingResult {

    @SerializedName("result")
    @Nullable
    private final Config config;

    public ForceCappingResult(@Nullable Config config) {
        this.config = config;
    }

    @Nullable
    public final Config getConfig() {
        return config;
    }

    public static final class Config {

        @SerializedName("forced_capping_max_bitrate_kbps")
        @Nullable
        private final Integer _forcedCappingMaxBitrateKbps;

        public Config(@Nullable Integer forcedCappingMaxBitrateKbps) {
            this._forcedCappingMaxBitrateKbps = forcedCappingMaxBitrateKbps;
        }

        /**
         * Multiplies by 1000 rather than 1024, so 2500 kbps gives 2,500,000 bps. A missing or
         * JSON-null key yields null rather than 0.
         */
        @Nullable
        public final Integer getForcedCappingMaxBitrateBps() {
            Integer bitrateBps;
            if (this._forcedCappingMaxBitrateKbps != null) {
                bitrateBps = this._forcedCappingMaxBitrateKbps * 1000;
            } else {
                bitrateBps = null;
            }
            return bitrateBps;
        }
    }
}
