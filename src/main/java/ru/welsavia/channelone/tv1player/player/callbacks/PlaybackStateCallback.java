/*
 * Single callback receiving the new is-playing flag when it changes.
 */
package ru.welsavia.channelone.tv1player.player.callbacks;

public interface PlaybackStateCallback {

    void onIsPlayingChanged(boolean isPlaying);
}
