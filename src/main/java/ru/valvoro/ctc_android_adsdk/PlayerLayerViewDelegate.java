/*
 * Callback contract a PlayerLayerView uses to report its changes, each call passing the reporting
 * view first so one delegate can serve several views; play and loaded times are reported together
 * with the total duration.
 */
package ru.valvoro.ctc_android_adsdk;

import org.jetbrains.annotations.NotNull;

public interface PlayerLayerViewDelegate {

    void playerStateDidChanged(@NotNull PlayerLayerView playerLayerView, @NotNull PlayerState state);

    void playerPlayTimeDidChange(@NotNull PlayerLayerView playerLayerView, double playTime, double duration);

    void playerLoadedTimeDidChange(@NotNull PlayerLayerView playerLayerView, double loadedTime, double duration);

    void playerIsPlaying(@NotNull PlayerLayerView playerLayerView, boolean isPlaying);

    void playerBitrateChanged(@NotNull PlayerLayerView playerLayerView, double change, double bitrate);
}
