/*
 * Gson model for a response shaped as result.lock.
 */
package ru.welsavia.channelone.tv1player.api.entries;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public final class VLightUnBeatEntry {

    @SerializedName("result")
    @Nullable
    private final Result result;

    public VLightUnBeatEntry(@Nullable Result result) {
        this.result = result;
    }

    @Nullable
    public final Result getResult() {
        return result;
    }

    /**
     * The outer result and the inner lock string are both nullable, so a missing result object and
     * a missing lock key both reach callers as null.
     */
    public static final class Result {

        @SerializedName("lock")
        @Nullable
        private final String lock;

        public Result(@Nullable String lock) {
            this.lock = lock;
        }

        @Nullable
        public final String getLock() {
            return lock;
        }
    }
}
