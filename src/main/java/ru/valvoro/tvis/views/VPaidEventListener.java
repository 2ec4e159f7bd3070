/*
 * Receives VPAID ad events as plain Java calls, one method per event; VPaidEventController
 * forwards each JavaScript event to its matching method here. Only click-through has arguments:
 * the url, the id and the playerHandles flag.
 */
package ru.valvoro.tvis.views;

import org.jetbrains.annotations.Nullable;

public interface VPaidEventListener {
    void onAdClickThru(@Nullable String url, @Nullable String ad, boolean playerHandles);

    void onAdDurationChange();

    void onAdError();

    void onAdExpandedChange();

    void onAdImpression();

    void onAdInteractiveHide();

    void onAdInteractiveShow();

    void onAdLoaded();

    void onAdPaused();

    void onAdPlaying();

    void onAdSkipped();

    void onAdStarted();

    void onAdStopped();

    void onAdUserAcceptInvitation();

    void onAdUserClose();

    void onAdUserMinimize();

    void onAdVideoComplete();

    void onAdVideoFirstQuartile();

    void onAdVideoMidPoint();

    void onAdVideoThirdQuartile();

    void onAdVolumeChange();
}
