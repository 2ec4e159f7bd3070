/*
 * Listener contract through which the player reports user controls, mute changes, blackout start
 * and finish with player size, the ad lifecycle, ad errors by AdType, and main-video start,
 * completion and failure. Implementers receive each event as a separate call, with no return value
 * back to the player.
 */
package ru.welsavia.channelone.tv1player.player;

import org.jetbrains.annotations.NotNull;

import ru.welsavia.channelone.tv1player.player.model.AdType;

public interface CompletionCallbacks {
    void onPauseClick();

    void onPlayClick();

    void onStopClick();

    void onSubtitlesClick();

    void onQualityClick();

    void showQualityControl();

    void onTryToShowPreRoll();

    void onTimeLineChanged(long duration, long currentPosition);

    void onMute(boolean isMute);

    void onBlackoutStart(boolean isSmallPlayer);

    void onBlackoutFinish(boolean isSmallPlayer);

    void onAdStarted();

    void onAdPaused();

    void onAdCompleted();

    void onAdError(@NotNull AdType type);

    void onFirstPlayOrAdTracked();

    void onStartMainVideo();

    void onMainVideoPlaybackCompleted();

    void onMainVideoPlaybackError();

    void onStreamPlayerDisabled(boolean isPipEnabled);

    void onStreamPlayerEnabled();
}
