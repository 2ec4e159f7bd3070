/*
 * Keeps the current video resolution state in a process-wide state flow that starts at the empty
 * state. Any observer can read or collect the latest posted resolution. Writes go through the
 * release-scoped post method, and the exposed flow is read-only.
 */
package ru.welsavia.channelone.tv1player.util;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import org.jetbrains.annotations.NotNull;

import ru.welsavia.channelone.tv1player.player.VideoResolutionState;

public final class ResolutionStateBus {
    @NotNull
    public static final MutableStateFlow<VideoResolutionState> _resolutionState;
    @NotNull
    public static final StateFlow<VideoResolutionState> resolutionState;
    @NotNull
    public static final ResolutionStateBus INSTANCE;

    @NotNull
    public final StateFlow<VideoResolutionState> getResolutionState() {
        return resolutionState;
    }

    /**
     * Each post overwrites the stored state; posting an equal value does not wake collectors.
     */
    public final void postResolutionState$vitrinatvplayer_release(@NotNull VideoResolutionState state) {
        _resolutionState.setValue(state);
    }

    static {
        ResolutionStateBus instance = new ResolutionStateBus();
        INSTANCE = instance;
        _resolutionState = StateFlowKt.MutableStateFlow(VideoResolutionState.Empty.INSTANCE);
        resolutionState = FlowKt.asStateFlow(_resolutionState);
    }

    private ResolutionStateBus() {
    }
}
