/*
 * Main video lifecycle notifications: start, playback completion, and playback error.
 */
package ru.welsavia.channelone.tv1player.player.callbacks;

public interface MainVideoLifecycleCallbacks {

    void onStartMainVideo();

    void onMainVideoPlaybackCompleted();

    void onMainVideoPlaybackError();
}
