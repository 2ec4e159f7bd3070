/*
 * Callback contract for EPG API failures, covering HTTP error status codes with a message and
 * response parse errors. The throwable may be null in both cases.
 */
package ru.welsavia.channelone.tv1player.epg;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface EpgApiListener {
    void onEpgApiRequestHttpErrorCode(int errorCode, @NotNull String errorMessage, @Nullable Throwable throwable);

    void onEpgApiParseResponseError(@NotNull String errorMessage, @Nullable Throwable throwable);
}
