/*
 * Single-method contract receiving only a non-null warning identifier, with no accompanying
 * message text.
 */
package ru.welsavia.channelone.tv1player.player;

import org.jetbrains.annotations.NotNull;

import ru.welsavia.channelone.tv1player.player.model.WarningId;

public interface ValvoroTVPlayerWarningHandler {

    void handleWarning(@NotNull WarningId warningId);
}
