/*
 * Combines the VideoPlayer and PlayerCallbacks contracts into one player type.
 */
package ru.welsavia.channelone.tv1player.player;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.welsavia.channelone.tv1player.player.callbacks.PlayerCallbacks;
import ru.welsavia.channelone.tv1player.ui.VideoPlayer;

public interface CommonPlayerInterface extends VideoPlayer, PlayerCallbacks {

    // Do-nothing default implementations.
    final class DefaultImpls {
        /**
         * Static no-op bodies that take the player as their first argument, the shape Kotlin uses
         * for interface default methods; implementers can delegate to them to leave P2P and
         * renderer-mode calls inert.
         */
        public static void setExtensionRendererMode(@NotNull CommonPlayerInterface player, @Nullable Integer extensionRendererMode) { }

        public static void enableP2p(@NotNull CommonPlayerInterface player) { }

        public static void disableP2p(@NotNull CommonPlayerInterface player) { }
    }
}
