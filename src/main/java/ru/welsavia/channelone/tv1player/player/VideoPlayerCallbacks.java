/*
 * Registration contract for player listeners, with one method per event kind and one general
 * PlayerCallbacks sink. Only the three listeners for fetched qualities, quality changes and
 * available subtitles are marked @Nullable. Every other registration method takes a @NotNull
 * listener.
 */
package ru.welsavia.channelone.tv1player.player;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface VideoPlayerCallbacks {
    void setCallbacksListener(@NotNull PlayerCallbacks callbacks);
    void setOnStateChangedListener(@NotNull VideoPlayer.OnStateChangedListener listener);
    void setOnBufferingChangedListener(@NotNull VideoPlayer.OnBufferingChangedListener listener);
    void setOnDurationChangeListener(@NotNull VideoPlayer.OnDurationChangeListener listener);
    void setOnErrorListener(@NotNull VideoPlayer.OnErrorListener listener);
    void setOnVolumeChangedListener(@NotNull VideoPlayer.OnVolumeChangedListener listener);
    void setOnFetchAvailableQualitiesListener(@Nullable VideoPlayer.OnFetchAvailableQualitiesListener listener);
    void setOnQualityChangeListener(@Nullable VideoPlayer.OnQualityChangeListener listener);
    void setOnSubtitlesAvailableListener(@Nullable VideoPlayer.OnSubtitlesAvailableListener listener);
    void setOnCaptionsChangeListener(@NotNull VideoPlayer.OnSubtitlesChangeListener listener);
    /**
     * Unlike its neighbours, this registration method is named onVideoResolutionChangedListener
     * rather than set..., and implementers must override it under that name.
     */
    void onVideoResolutionChangedListener(@NotNull VideoPlayer.OnVideoResolutionChangedListener listener);
    void setOnMetadataChangeListener(@NotNull VideoPlayer.OnMetadataChangeListener listener);
}
