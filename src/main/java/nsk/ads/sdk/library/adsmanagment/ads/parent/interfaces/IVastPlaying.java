/*
 * The one channel from every ad manager back to MainAdsManager. It carries play and block state,
 * midroll and pauseroll readiness, failures, pauses, clicks and scheduled-break timing. Most
 * per-type calls carry the AdType, so one listener serves every manager.
 */
package nsk.ads.sdk.library.adsmanagment.ads.parent.interfaces;

import nsk.ads.sdk.library.configurator.enums.AdType;

/** What an ad manager tells MainAdsManager about the ad block it plays. */
public interface IVastPlaying {
    void isVastAdsPlaying(boolean isPlaying);

    /**
     * Carries the same isNeedSentCloseAd flag that BaseAds keeps; the overload below passes no
     * flag.
     */
    void vastAdsPlayingFinish(boolean isNeedSentCloseAd);

    void vastAdsPlayingFinish();

    void isBlockPlaying(boolean isBlockPlaying);

    void notAvailableOnDownloadingAds();

    void prerollVideoStarted(AdType adType);

    void midrollVideoReadyToPlay();

    void pauserollVideoReadyToPlay();

    void midrollPreparationCancelled();

    void adListEnded(AdType adType);

    void adBlockFailure(AdType adType);

    void vastAdsPaused(AdType adType);

    void vastAdsResumed(AdType adType);

    void onInsufficientAdLeadTime(long adLeadTime, long minimumAdLeadTime);

    void onAdClicked(AdType adType);

    void onScheduledAdBreakStart(long startTime, long duration);

    void onScheduledAdBreakEnd();

    void forceCloseAds();
}
