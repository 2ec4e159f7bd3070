/*
 * Receives playback lifecycle events, from player init, blackout and buffering through ads, main
 * content, pause, resume and backgrounding. It exposes timer values keyed by Mustache
 * placeholders; a single timer can be reset, and the whole resolver released.
 */
package ru.welsavia.channelone.tv1player.tracker.internal;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

import ru.welsavia.channelone.tv1player.url.Mustache;

public interface TimeCountsResolver {

    public void onPlayerInitBeforeStreamStart();

    public void onBlackoutStarted();

    public  void onInitialBuffering();

    public void onBuffering(boolean isUserInteraction);

    public void onAdStarted();

    public void onMainContentStarted();

    public void onPaused();

    public void onResume();

    public void onGoToBackground();

    public void onTimeChanged();

    @NotNull
    public Map<Mustache, String> getTimerValues();

    public void resetTimer(@NotNull Mustache timer);

    public void release();
}
