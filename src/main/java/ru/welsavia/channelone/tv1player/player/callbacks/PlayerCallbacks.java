/*
 * Setters that register four non-null listeners: playback state, buffering, bandwidth estimate and
 * DRM changes. Whether a later call replaces an earlier listener or adds to it is left to the
 * implementations.
 */
package ru.welsavia.channelone.tv1player.player.callbacks;

import org.jetbrains.annotations.NotNull;

public interface PlayerCallbacks {

    void setPlaybackStateListener(@NotNull PlaybackStateCallback playbackStateCallback);

    void setBufferingListener(@NotNull BufferingCallback bufferingCallback);

    void setBandwidthEstimateListener(@NotNull BandwidthEstimateCallback bandwidthEstimateCallback);

    void setDrmChangeListener(@NotNull DrmCallBack drmCallBack);
}
