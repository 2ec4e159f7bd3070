/*
 * Turns IMA SDK ad events into typed abstract hooks for a subclass and logs most event types with
 * a FIRST or SECOND label. The two flags given at construction never change and are passed back
 * unchanged to every hook that takes them, so one subclass can tell which listener instance raised
 * an event. AD_BREAK_READY and AD_BREAK_FETCH_ERROR are only logged, AD_PROGRESS is ignored, and
 * any other type is logged by name.
 */
package nsk.ads.sdk.library.adsmanagment.ads.parent.vastinterfaces.vast;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdEvent;

import java.util.Map;

import nsk.ads.sdk.library.common.logs.NLog;

public abstract class VastAdEventListener implements AdEvent.AdEventListener {

    /**
     * Set once in the constructor. Both flags are echoed into the per-ad hooks; firstVastReady
     * alone also picks the log label.
     */
    private final boolean firstVastReady;
    private final boolean secondVastReady;

    public VastAdEventListener(boolean firstVastReady, boolean secondVastReady) {
        this.firstVastReady = firstVastReady;
        this.secondVastReady = secondVastReady;
    }

    /**
     * The label depends only on firstVastReady. True gives FIRST; false gives SECOND even when
     * secondVastReady is false too.
     */
    private String sayName() {
        if (firstVastReady) {
            return " FIRST";
        } else {
            return " SECOND";
        }
    }

    /**
     * The IMA SDK calls this for each event. The switch calls at most one abstract hook per event.
     */
    public void onAdEvent(AdEvent event) {
        switch (event.getType()) {
            case LOADED:
                NLog.printAdsLog("### AdEvent LOADED" + sayName());
                onAdLoaded(firstVastReady, secondVastReady, event.getAd());
                break;
            case CONTENT_PAUSE_REQUESTED:
                NLog.printAdsLog("### AdEvent CONTENT_PAUSE_REQUESTED" + sayName());
                // Only the ad's duration is forwarded, taken from event.getAd().getDuration(),
                // which the IMA API reports in seconds.
                onAdContentPauseRequested(event.getAd().getDuration());
                break;
            case CONTENT_RESUME_REQUESTED:
                NLog.printAdsLog("### AdEvent CONTENT_RESUME_REQUESTED" + sayName());
                onAdContentResumeRequested();
                break;
            case AD_BREAK_READY:
                NLog.printAdsLog("### AdEvent AD_BREAK_READY" + sayName());
                // Logged only; there is no hook for a ready ad break.
                break;
            case AD_PROGRESS:
                // Progress events are dropped without a log line.
                break;
            case STARTED:
                NLog.printAdsLog("### AdEvent STARTED" + sayName());
                onAdStarted(firstVastReady, secondVastReady, event.getAd());
                break;
            case SKIPPED:
                NLog.printAdsLog("### AdEvent SKIPPED" + sayName());
                onAdSkipped(firstVastReady, secondVastReady, event.getAd());
                break;
            case CLICKED:
                NLog.printAdsLog("### AdEvent CLICKED" + sayName());
                onAdClicked(firstVastReady, secondVastReady, event.getAd());
                break;
            case FIRST_QUARTILE:
                // Quartile events reach their hooks without being logged.
                onFirstQuartile(firstVastReady, secondVastReady, event.getAd());
                break;
            case MIDPOINT:
                onMidpoint(firstVastReady, secondVastReady, event.getAd());
                break;
            case THIRD_QUARTILE:
                onThirdQuartile(firstVastReady, secondVastReady, event.getAd());
                break;
            case COMPLETED:
                NLog.printAdsLog("### AdEvent COMPLETED" + sayName());
                onAdCompleted(firstVastReady, secondVastReady, event.getAd());
                break;
            case ALL_ADS_COMPLETED:
                NLog.printAdsLog("### AdEvent ALL_ADS_COMPLETED" + sayName());
                onAllAdsCompleted();
                break;
            case PAUSED:
                NLog.printAdsLog("### AdEvent PAUSED" + sayName());
                onAdPaused(firstVastReady, secondVastReady, event.getAd());
                break;
            case RESUMED:
                NLog.printAdsLog("### AdEvent RESUMED" + sayName());
                // Unlike the other per-ad hooks, the resume hook gets no Ad.
                onAdResumed(firstVastReady, secondVastReady);
                break;
            case AD_BREAK_FETCH_ERROR:
                NLog.printAdsLog("### AdEvent !!! AD_BREAK_FETCH_ERROR --> " + sayName());
                // A fetch error is only logged; no hook tells the subclass about it.
                break;
            case LOG:
                NLog.printAdsLog("### AdEvent LOG" + sayName());
                // The LOG event's ad-data map is passed on as it is.
                onLogEvent(event.getAdData());
                break;
            default:
                // Any other event type is logged with its name so that it shows up in the logs.
                NLog.printAdsLog("### UNPROCESSED TYPE! --> " + event.getType() + ", " + sayName());
        }
    }

    /**
     * The boolean arguments of these hooks are always the constructor values, so they identify the
     * listener, not the event.
     */
    public abstract void onAdLoaded(boolean firstVastReady, boolean secondVastReady, Ad ad);

    public abstract void onAdContentPauseRequested(double duration);

    public abstract void onAdContentResumeRequested();

    public abstract void onAdStarted(boolean firstVastReady, boolean secondVastReady, Ad ad);

    public abstract void onAdCompleted(boolean firstVastReady, boolean secondVastReady, Ad ad);

    public abstract void onAllAdsCompleted();

    public abstract void onAdPaused(boolean firstVastReady, boolean secondVastReady, Ad ad);

    public abstract void onAdResumed(boolean firstVastReady, boolean secondVastReady);

    public abstract void onAdClicked(boolean firstVastReady, boolean secondVastReady, Ad ad);

    public abstract void onAdSkipped(boolean firstVastReady, boolean secondVastReady, Ad ad);

    public abstract void onFirstQuartile(boolean firstVastReady, boolean secondVastReady, Ad ad);

    public abstract void onMidpoint(boolean firstVastReady, boolean secondVastReady, Ad ad);

    public abstract void onThirdQuartile(boolean firstVastReady, boolean secondVastReady, Ad ad);

    public abstract void onLogEvent(Map<String, String> logData);
}
