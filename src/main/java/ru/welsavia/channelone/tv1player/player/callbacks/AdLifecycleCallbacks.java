package ru.welsavia.channelone.tv1player.player.callbacks;

import org.jetbrains.annotations.NotNull;

import ru.welsavia.channelone.tv1player.player.model.AdType;

/**
 * Ad events are kept separate from main-video events so that listeners can tell the two kinds of
 * playback apart.
 */
public interface AdLifecycleCallbacks {

    /**
     * Called when an ad could be shown before the main video starts
     */
    void onTryToShowPreRoll();

    /**
     * Called when an ad could be shown before the catchup main video starts
     */
    void onTryToShowCatchupPreRoll();

    /**
     * Called when the ad starts playing
     */
    void onAdStarted();

    /**
     * Called when the ad has finished playing
     */
    void onAdCompleted();

    /**
     * Called when the playing ad is paused
     */
    void onAdPaused();

    /**
     * Called when an ad error occurred
     */
    void onAdError(@NotNull AdType adType);
}
