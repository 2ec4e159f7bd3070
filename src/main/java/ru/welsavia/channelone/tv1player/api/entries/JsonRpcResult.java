/*
 * Mutable Gson wrapper that maps a response's result object to a Config. The result is null when
 * the key is missing or is JSON null.
 */
package ru.welsavia.channelone.tv1player.api.entries;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public final class JsonRpcResult {

    @SerializedName("result")
    @Nullable
    private Config result;

    @Nullable
    public final Config getResult() {
        return result;
    }

    public final void setResult(@Nullable Config result) {
        this.result = result;
    }
}
