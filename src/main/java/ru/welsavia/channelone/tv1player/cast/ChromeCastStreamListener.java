/*
 * Callback for the start and stop of a Chromecast stream; Empty is a shared singleton whose
 * methods do nothing, for use as a default listener.
 */
package ru.welsavia.channelone.tv1player.cast;

import org.jetbrains.annotations.NotNull;

public interface ChromeCastStreamListener {

    void onStreamStart();

    void onStreamStop();

    final class Empty implements ChromeCastStreamListener {
        @NotNull
        public static final Empty INSTANCE = new Empty();


        private Empty() {
        }

        @Override
        public void onStreamStart() {
        }

        @Override
        public void onStreamStop() {
        }
    }
}
