/*
 * Single-method contract receiving a non-null error identifier plus an optional, nullable message
 * string.
 */
package ru.welsavia.channelone.tv1player.player;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.welsavia.channelone.tv1player.player.model.ErrorId;

public interface ValvoroTVPlayerErrorHandler {

    void handleError(@NotNull ErrorId errorId, @Nullable String error);
}
