/*
 * Player contract that is also an ad controller delegate; it owns a replaceable multicast registry
 * of PlayerListener objects and a play flag set through setCanPlay, and its DefaultImpls repeat
 * the delegate's defaults.
 */
package ru.valvoro.tvis.interfaces;

import org.jetbrains.annotations.NotNull;

import ru.valvoro.core.MulticastDelegate;

public interface Player extends AdControllerDelegate {
    // Qualified name avoids the self-reference; INSTANCE is read statically.
    @NotNull
    static final Player.Companion Companion = Player.Companion.INSTANCE;
    /**
     * Takes ru.valvoro.core.MulticastDelegate, a different type from the tvis.extensions one that
     * AdView returns.
     */
    void setListeners(@NotNull MulticastDelegate<PlayerListener> registry);
    @NotNull
    public MulticastDelegate<PlayerListener> getListeners();
    public void setCanPlay(boolean isPlaying);

    public static final class Companion {
        public static final Player.Companion INSTANCE = new Player.Companion();

        public Companion() {

        }
    }

    final class DefaultImpls {
        public static void adFinished(@NotNull Player player, boolean hits) {
        }

        public static boolean shouldStartAd(@NotNull Player player) {
            return true;
        }
    }
}
