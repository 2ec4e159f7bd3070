/*
 * Callback for changes in Chromecast availability; Empty is a shared singleton that ignores every
 * call, for use where no listener is set.
 */
package ru.welsavia.channelone.tv1player.cast;

import org.jetbrains.annotations.NotNull;

public interface ChromeCastIsAvailableListener {

    void onChromeCastIsAvailableListener(boolean isAvailable);

    final class Empty implements ChromeCastIsAvailableListener {
        @NotNull
        public static final Empty INSTANCE = new Empty();


        private Empty() {
        }

        @Override
        public void onChromeCastIsAvailableListener(boolean isAvailable) {
        }
    }
}
