/*
 * Buffering notifications: a boolean state change plus separate start and end events.
 */
package ru.welsavia.channelone.tv1player.player.callbacks;

public interface BufferingCallback {

    void onBufferingChanged(boolean isBuffering);

    void onBufferingStart();

    void onBufferingEnd();
}
