/*
 * Mutable Gson model for a single uid_token string, which is null when absent. The setter lets
 * callers replace the token after parsing.
 */
package ru.welsavia.channelone.tv1player.api.entries;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public final class Watermark {

    @SerializedName("uid_token")
    @Nullable
    private String uidToken;

    @Nullable
    public final String getUidToken() {
        return uidToken;
    }

    public final void setUidToken(@Nullable String uidToken) {
        this.uidToken = uidToken;
    }
}
