/*
 * Broadcasts the player's current subtitle state through a static state flow set to the empty
 * state when the class loads. A single post method writes the mutable flow. getPlayerSubtitleState
 * returns a read-only wrapper, so observers cannot write back.
 */
package ru.welsavia.channelone.tv1player.util;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import org.jetbrains.annotations.NotNull;

import ru.welsavia.channelone.tv1player.player.PlayerSubtitleState;

public final class PlayerSubtitleStateBus {
    @NotNull
    public static final MutableStateFlow<PlayerSubtitleState> _playerSubtitleState;
    @NotNull
    public static final StateFlow<PlayerSubtitleState> playerSubtitleState;
    @NotNull
    public static final PlayerSubtitleStateBus INSTANCE;

    @NotNull
    public final StateFlow<PlayerSubtitleState> getPlayerSubtitleState() {
        return playerSubtitleState;
    }

    /**
     * Replaces the previous state; a late subscriber receives only this latest value, not the
     * earlier ones.
     */
    public final void postPlayerSubtitleState$vitrinatvplayer_release(@NotNull PlayerSubtitleState state) {
        _playerSubtitleState.setValue(state);
    }

    static {
        PlayerSubtitleStateBus instance = new PlayerSubtitleStateBus();
        INSTANCE = instance;
        _playerSubtitleState = StateFlowKt.MutableStateFlow(PlayerSubtitleState.Empty.INSTANCE);
        playerSubtitleState = FlowKt.asStateFlow(_playerSubtitleState);
    }

    private PlayerSubtitleStateBus() {
    }
}
