/*
 * Listener for ad-related player events: periodic heartbeats, remote or key presses, and buffering
 * changes.
 */
package ru.welsavia.channelone.tv1player.player;

import android.view.KeyEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface AdEventsListener {

    void heartbeat(int heartbeatTime);

    void onKeyPressed(int keyCode, @Nullable KeyEvent keyEvent);

    void onBuffering(boolean isBuffering);

    /**
     * Shared no-op implementation for places that need a listener when none is set; the private
     * constructor keeps INSTANCE as the only one.
     */
    final class Empty implements AdEventsListener {

        @NotNull
        public static final Empty INSTANCE = new Empty();

        private Empty() {
        }

        @Override
        public void heartbeat(int heartbeatTime) {
        }

        @Override
        public void onKeyPressed(int keyCode, @Nullable KeyEvent keyEvent) {
        }

        @Override
        public void onBuffering(boolean isBuffering) {
        }
    }
}
