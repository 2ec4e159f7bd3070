/*
 * Declares an ad controller that also receives player events through PlayerListener, with cancel,
 * refresh and an initialize that takes an untyped placement and may throw.
 */
package ru.valvoro.ctc_android_adsdk;

import org.jetbrains.annotations.NotNull;

import ru.valvoro.interfaces.PlayerListener;

public interface AdController extends PlayerListener {

    @NotNull
    Companion COMPANION = Companion.$$INSTANCE;

    void cancel();

    void refresh();

    void initialize(@NotNull Object placement) throws Exception;

    final class Companion {
        public static final Companion $$INSTANCE;

        static {
            $$INSTANCE = new Companion();
        }


        public Companion() {
        }
    }

}
