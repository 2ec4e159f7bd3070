/*
 * Contract for a VAST overlay view that the ad flow drives by pushing state into it: loading,
 * playing and interactive flags, counter progress, link and title texts, close, skip and go-to
 * availability, and tune menu ids. User actions come back through the one listener passed to
 * setActionListener.
 */
package ru.valvoro.ctc_android_adsdk.adSettings;

import android.view.View;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface VastViewOverlay {

    @NotNull View getView();

    void isLoading(boolean isLoading);

    void isPlaying(boolean isPlaying);

    void isInteractive(boolean isInteractive);

    void updateCounter(double duration, double progress);

    void adLinkText(@Nullable String text);

    void adTitleText(@Nullable String text);

    void canClose(boolean value);

    void canSkip(boolean value);

    void canGoto(boolean value);

    void setTuneMenu(boolean showTune, @NotNull String deliveryId, @NotNull String creativeId);

    void setActionListener(@Nullable VastViewOverlayListener listener);

}
