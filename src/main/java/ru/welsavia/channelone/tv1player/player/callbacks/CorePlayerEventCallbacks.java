/*
 * Core playback events: two first-play tracking variants and a first/last timeline range update.
 */
package ru.welsavia.channelone.tv1player.player.callbacks;

public interface CorePlayerEventCallbacks {

    void onFirstPlayOrAdTracked();

    void onFirstPlayTracked();

    void onTimeLineChanged(long first, long last);
}
