/*
 * Holds the player's overall state in one process-wide state flow, starting from the empty state.
 * Observers collect the read-only view and see only the most recent value. When posts arrive
 * quickly, a slow collector can miss the states in between.
 */
package ru.welsavia.channelone.tv1player.util;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import org.jetbrains.annotations.NotNull;

import ru.welsavia.channelone.tv1player.player.PlayerState;

public final class PlayerStateBus {
    @NotNull
    public static final MutableStateFlow<PlayerState> _playerState;
    @NotNull
    public static final StateFlow<PlayerState> playerState;
    @NotNull
    public static final PlayerStateBus INSTANCE;

    @NotNull
    public final StateFlow<PlayerState> getPlayerState() {
        return playerState;
    }

    /**
     * Can be called from any thread, because setting a state flow's value is thread-safe.
     */
    public final void postPlayerState$vitrinatvplayer_release(@NotNull PlayerState state) {
        _playerState.setValue(state);
    }

    static {
        PlayerStateBus instance = new PlayerStateBus();
        INSTANCE = instance;
        _playerState = StateFlowKt.MutableStateFlow(PlayerState.Empty.INSTANCE);
        playerState = FlowKt.asStateFlow(_playerState);
    }

    private PlayerStateBus() {
    }
}
