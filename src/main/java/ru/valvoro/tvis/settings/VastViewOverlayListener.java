/*
 * Callbacks for user actions on the overlay: play, close, skip, and go-to with the context of the
 * link used.
 */
package ru.valvoro.tvis.settings;

import org.jetbrains.annotations.NotNull;

public interface VastViewOverlayListener {

    void onPlay();

    void onClose();

    void onSkip();

    void onGoto(@NotNull VastViewGoToContext context);

}
