/*
 * Holds one process-wide volume state that starts as VolumeState.Empty. Writers post through the
 * mutable flow, and readers collect the read-only StateFlow view, which keeps only the latest
 * value.
 */
package ru.welsavia.channelone.tv1player.util;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import org.jetbrains.annotations.NotNull;

import ru.welsavia.channelone.tv1player.player.VolumeState;

public final class VolumeStateBus {
    @NotNull
    public static final VolumeStateBus INSTANCE = new VolumeStateBus();
    @NotNull
    public static final MutableStateFlow<VolumeState> _volumeState;
    @NotNull
    public static final StateFlow<VolumeState> volumeState;

    static {
        final MutableStateFlow<VolumeState> mutableFlow = StateFlowKt.MutableStateFlow(VolumeState.Empty.INSTANCE);
        _volumeState = mutableFlow;
        volumeState = FlowKt.asStateFlow(mutableFlow);
    }

    private VolumeStateBus() {
    }

    @NotNull
    public final StateFlow<VolumeState> getVolumeState() {
        return volumeState;
    }

    /**
     * StateFlow ignores a value equal to the current one, so posting the same state twice notifies
     * collectors only once.
     */
    public final void postVolumeState$vitrinatvplayer_release(@NotNull VolumeState state) {
        _volumeState.setValue(state);
    }
}
