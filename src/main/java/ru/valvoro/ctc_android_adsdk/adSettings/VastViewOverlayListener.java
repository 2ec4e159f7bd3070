/*
 * Only onGoto carries data, a VastViewGoToContext marked @NotNull; the other three callbacks take
 * no arguments.
 */
package ru.valvoro.ctc_android_adsdk.adSettings;

import org.jetbrains.annotations.NotNull;

/**
 * Receives the user's actions on the VAST overlay (play, close, skip, go to the advertiser).
 */
public interface VastViewOverlayListener {
    void onPlay();

    void onClose();

    void onSkip();

    void onGoto(@NotNull VastViewGoToContext context);
}
