/*
 * Shares the player's current quality state across the process through a single state flow that
 * starts empty. Producers post through the release-scoped method. Consumers read or collect the
 * read-only view, which reflects the last posted value and skips a repeat of an equal one.
 */
package ru.welsavia.channelone.tv1player.util;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import org.jetbrains.annotations.NotNull;

import ru.welsavia.channelone.tv1player.player.PlayerQualityState;

public final class PlayerQualityStateBus {
    @NotNull
    public static final MutableStateFlow<PlayerQualityState> _playerQualityState;
    @NotNull
    public static final StateFlow<PlayerQualityState> playerQualityState;
    @NotNull
    public static final PlayerQualityStateBus INSTANCE;

    @NotNull
    public final StateFlow<PlayerQualityState> getPlayerQualityState() {
        return playerQualityState;
    }

    public final void postPlayerQualityState$vitrinatvplayer_release(@NotNull PlayerQualityState state) {
        _playerQualityState.setValue(state);
    }

    static {
        PlayerQualityStateBus instance = new PlayerQualityStateBus();
        INSTANCE = instance;
        // The backing flow must exist before asStateFlow wraps it, so these two steps must stay in
        // this order.
        _playerQualityState = StateFlowKt.MutableStateFlow(PlayerQualityState.Empty.INSTANCE);
        playerQualityState = FlowKt.asStateFlow(_playerQualityState);
    }

    private PlayerQualityStateBus() {
    }
}
