/*
 * Calls from the SDK to the app: whether configuration succeeded, the start and end of each kind
 * of ad block, the state of single ads tagged with their AdType, scheduled break timing, and log
 * text. Every method is abstract, so an implementer must supply all of them, even if some bodies
 * are empty.
 */
package nsk.ads.sdk.interfaces;

import nsk.ads.sdk.library.configurator.enums.AdType;

/** What the SDK tells the app about the configuration and the ad blocks it plays. */
public interface NskAdsListener {
    void onConfigurationDone();

    void onConfigurationError(String message);

    void onPreRollBlockPlaying(boolean start);

    void onMidrollBlockPlaying(boolean start);

    void onPauseRollBlockPlaying(boolean start);

    void onPauseRollBlockReadyToPlay();

    void onAdsPlaying(boolean isPlaying, AdType adType);

    void onAdsClicked(AdType adType);

    void onAdPaused(AdType adType);

    void onAdResumed(AdType adType);

    void adBlockFailure(AdType adType);

    void adListEnded(AdType adType);

    void onInsufficientAdLeadTime(long timeToFirstAdBreakStart, long minimumTimeToFirstAdBreakStart);

    void onScheduledAdBreakStart(long timestamp, long duration);

    void onScheduledAdBreakEnd();

    void addLog(String message);
}
