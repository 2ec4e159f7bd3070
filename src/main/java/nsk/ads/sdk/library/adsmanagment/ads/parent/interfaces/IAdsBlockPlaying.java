/*
 * Declares the callbacks an ad player uses to report block playback, readiness, failures, volume
 * and VAST pause, resume and click events, most of them keyed by AdType. The three scheduled-break
 * callbacks have empty defaults, so implementers may leave them out.
 */
package nsk.ads.sdk.library.adsmanagment.ads.parent.interfaces;

import androidx.annotation.FloatRange;

import nsk.ads.sdk.library.configurator.enums.AdType;

public interface IAdsBlockPlaying {
    void firstPlayingContent();

    void adListEnded(AdType adType);

    void adsVideoPlaying(final boolean isAdBlockPlaying, AdType adType);

    void setExternalPlayerViewVisibility(int visibility);

    void adBlockFailure(AdType adType);

    void onPrerollBlockPlaying(final boolean isAdBlockPlaying);

    void onMidrollBlockPlaying(final boolean isAdBlockPlaying);

    void onMidrollVideoReady();

    void onPauserollVideoReady();

    void onPauseRollBlockPlaying(final boolean isAdBlockPlaying);

    /**
     * Volume is a linear gain from 0.0 to 1.0 inclusive, as the annotation states.
     */
    void setVolume(@FloatRange(from = 0.0, to = 1.0) float volume);

    void onVastAdPaused(AdType adType);

    void onVastAdResumed(AdType adType);

    void onVastAdClicked(AdType adType);

    /**
     * This and the next two defaults do nothing; implementers override only the ones they use.
     */
    default void onScheduledAdBreakStart(long startTimePts, long durationMs) {

    }

    default void onScheduledAdBreakEnd() {

    }

    default void onInsufficientAdLeadTime(long programDate, long startTimeOnNskTimeline) {

    }
}
