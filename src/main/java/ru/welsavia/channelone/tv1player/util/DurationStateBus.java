/*
 * Publishes the latest playback duration state to any number of observers through one process-wide
 * state flow. Writers call the post method, and readers collect the read-only view. That view
 * starts at the empty state and holds only the newest value.
 */
package ru.welsavia.channelone.tv1player.util;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import org.jetbrains.annotations.NotNull;

import ru.welsavia.channelone.tv1player.player.DurationState;

public final class DurationStateBus {
    @NotNull
    public static final MutableStateFlow<DurationState> _durationState;
    @NotNull
    public static final StateFlow <DurationState> durationState;
    @NotNull
    public static final DurationStateBus INSTANCE;

    @NotNull
    public final StateFlow<DurationState> getDurationState() {
        return durationState;
    }

    /**
     * Posting a value equal to the current one does not notify collectors, because a state flow
     * skips equal updates.
     */
    public final void postDurationState$vitrinatvplayer_release(@NotNull DurationState state) {
        _durationState.setValue(state);
    }

    static {
        DurationStateBus instance = new DurationStateBus();
        INSTANCE = instance;
        _durationState = StateFlowKt.MutableStateFlow(DurationState.Empty.INSTANCE);
        durationState = FlowKt.asStateFlow(_durationState);
    }

    private DurationStateBus() {
    }
}
