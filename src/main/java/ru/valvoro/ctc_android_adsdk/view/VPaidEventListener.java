/*
 * Receiver for VPAID ad events forwarded by VPaidEventController, with one method per event. Only
 * click-through carries data: url and id may be null, and playerHandles arrives already parsed to
 * a boolean. Errors arrive without details.
 */
package ru.valvoro.ctc_android_adsdk.view;

import org.jetbrains.annotations.Nullable;

public interface VPaidEventListener {
    void onAdClickThru(@Nullable String url, @Nullable String id, boolean playerHandles);

    void onAdDurationChange();

    void onAdError();

    void onAdExpandedChange();

    void onAdImpression();

    void onAdInteraction();

    void onAdLoaded();

    void onAdPaused();

    void onAdPlaying();

    void onAdRemainingTimeChanged();

    void onAdSkipped();

    void onAdStarted();

    void onAdStopped();

    void onAdUserAcceptInvitation();

    void onAdUserClose();

    void onAdUserMinimize();

    void onAdVideoComplete();

    void onAdVideoFirstQuartile();

    void onAdVideoMidpoint();

    void onAdVideoThirdQuartile();

    void onAdVolumeChange();
}
