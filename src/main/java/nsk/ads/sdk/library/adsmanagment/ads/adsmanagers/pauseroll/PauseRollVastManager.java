/*
 * Runs a pause-roll ad block by building VAST request URLs, reacting to events from the VAST and
 * Yandex ad managers, and reporting block state to an IPauserollPlaying host. setAdsLimit seeds
 * the inherited adsCount and availableAdTime. showAds then starts whichever manager is flagged as
 * loaded, and each allowed start decrements adsCount and may preload the next ad. When a creative
 * completes, is skipped or fails to load, control returns to showAds. The block ends when adsCount
 * reaches zero or nothing is loaded; vastAdsHasFinished then sends the block-end and content-begin
 * events and empties the container. Listener callbacks change state shared with the base class,
 * such as isFirstStartAd, isAdStarted, spotId and adsCount.
 */
package nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.pauseroll;

import android.content.Context;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;

import java.util.Map;

import nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.interfaces.IPauserollPlaying;
import nsk.ads.sdk.library.adsmanagment.ads.parent.BaseVastManager;
import nsk.ads.sdk.library.adsmanagment.ads.parent.vastinterfaces.vast.VastAdErrorListener;
import nsk.ads.sdk.library.adsmanagment.ads.parent.vastinterfaces.vast.VastAdEventListener;
import nsk.ads.sdk.library.adsmanagment.data.vast.VastAdsManager;
import nsk.ads.sdk.library.adsmanagment.data.yandex.YandexAdsManager;
import nsk.ads.sdk.library.adsmanagment.data.yandex.player.YPlayerEasy;
import nsk.ads.sdk.library.adsmanagment.data.yandex.view.YandexViews;
import nsk.ads.sdk.library.common.CollectionsCompat;
import nsk.ads.sdk.library.common.logs.NLog;
import nsk.ads.sdk.library.configurator.NskConfiguration;
import nsk.ads.sdk.library.configurator.data.DataAds;
import nsk.ads.sdk.library.configurator.data.ExtendedEventParams;
import nsk.ads.sdk.library.configurator.data.MonitoringParams;
import nsk.ads.sdk.library.configurator.data.VastUrlData;
import nsk.ads.sdk.library.configurator.enums.AdCategory;
import nsk.ads.sdk.library.configurator.enums.AdType;
import nsk.ads.sdk.library.configurator.enums.TrackerEnum;

/**
 * Класс для воспроизведения одного или нескольких вставленных VAST ими Yandex роликов при паузе основного ролика
 */

public final class PauseRollVastManager extends BaseVastManager {

    /**
     * Host that receives block start, playing-state, finish and forced-close notifications; most
     * methods here skip the call when it is null.
     */
    private final IPauserollPlaying iPauserollPlaying;

    public PauseRollVastManager(Context context,
                                IPauserollPlaying iPauserollPlaying,
                                RelativeLayout vastContainer, AdType adType, YandexViews arguments) {
        super(context, vastContainer, adType, arguments);
        this.iPauserollPlaying = iPauserollPlaying;
    }

    @Override
    public void initializationAds(DataAds dataAds) {
        // The ad data is stored through the base class before initializationHandlers runs.
        super.initDataAds(dataAds);
        initializationHandlers();
    }

    @Override
    public String getAdsUrl(DataAds.Ad ad) {
        // The request is keyed by the ad type and the current value of queuePositionAds.
        VastUrlData vastUrlData = new VastUrlData(adType, queuePositionAds.get());
        // The keys are written with backslash-escaped braces. UPID and AVAIL_NUM are sent empty,
        // and PST, DURATION, DUR and FTL are fixed to "0". SPOTID takes the current spotId, so
        // after two completed VAST creatives the next URL carries a value two higher.
        Map<String, String> params = CollectionsCompat.mapOf(
                "\\{\\{UPID\\}\\}", "",
                "\\{\\{AVAIL_NUM\\}\\}", "",
                "\\{\\{SELLER_ID\\}\\}", String.valueOf(ad.getSellerId()),
                "\\{\\{ADBLOCKUID\\}\\}", getBlockUid(),
                "\\{\\{SPOTID\\}\\}", String.valueOf(spotId),
                "\\{\\{SPOT_TYPE\\}\\}", adType.getAdType(),
                "\\{\\{CONTCAT\\}\\}", NskConfiguration.getContentCategory(),
                "\\{\\{CONTTHEME\\}\\}", NskConfiguration.getContentTheme(),
                "\\{\\{VAST_TAG_ID\\}\\}", String.valueOf(ad.getVastId()),
                "\\{\\{PST\\}\\}", "0",
                "\\{\\{DURATION\\}\\}", "0",
                "\\{\\{DUR\\}\\}", "0",
                "\\{\\{FTL\\}\\}", "0");

        vastUrlData.setParamsForPlaceholder(params);
        return dataAds.getUrl(vastUrlData);
    }

    @Override
    public void adBlockFailure(AdType adType) {
        NLog.printAdsLog(">>> PauserollVastManager adBlockFailure()");
        if (iPauserollPlaying != null) iPauserollPlaying.adBlockFailure(adType);
    }

    @Override
    public void adListEnded() {
        iPauserollPlaying.adListEnded(adType);
    }

    @Override
    public void setIsBlockPlaying(boolean isBlockPlaying) {
        if (iPauserollPlaying != null) iPauserollPlaying.isBlockPlaying(isBlockPlaying);
    }

    @Override
    public void setVastListener(@NonNull VastAdsManager adsManager) {
        // The readiness flags are primitives, so the listener gets their values as they stand at
        // registration and does not follow later changes.
        adsManager.addAdEventListener(new VastAdEventListener(firstVastPlayManagerReady, secondVastPlayManagerReady) {
            @Override
            public void onAdLoaded(boolean firstVastManager, boolean secondVastManager, Ad ad) {
                // With duplicate dropping enabled, an ad whose id is already in storage goes to
                // matchedAdFound and is neither saved, time-checked nor tracked as loaded.
                if (NskConfiguration.shouldDropSimilarAds() && adStorageContainsThisAdId(ad)) {
                    matchedAdFound(firstVastManager, ad, "Similar_ads_error_");
                } else {
                    saveNewAdCreative(firstVastManager, ad);
                    NLog.printAdsLog("PREPARE pauseroll, duration = " + ad.getDuration() + ", timeAvailable = " + availableAdTime);
                    // The creative's duration is checked against availableAdTime, the budget set
                    // through setAdsLimit.
                    timeLimitCheck(firstVastManager, secondVastManager, ad.getDuration());
                    sendTrackingAndMonitoringEvents(ad, firstVastManager, TrackerEnum.VAST_LOADED);
                }
            }

            @Override
            public void onAdStarted(boolean firstVastManager, boolean secondVastManager, Ad ad) {
                sendTrackingAndMonitoringEvents(ad, firstVastManager, TrackerEnum.CLIENT_CREATIVE_START);
            }

            @Override
            public void onFirstQuartile(boolean firstVastManager, boolean secondVastManager, Ad ad) {
                sendTrackingAndMonitoringEvents(ad, firstVastManager, TrackerEnum.CLIENT_CREATIVE_1Q);
            }

            @Override
            public void onMidpoint(boolean firstVastManager, boolean secondVastManager, Ad ad) {
                sendTrackingAndMonitoringEvents(ad, firstVastManager, TrackerEnum.CLIENT_CREATIVE_2Q);
            }

            @Override
            public void onThirdQuartile(boolean firstVastManager, boolean secondVastManager, Ad ad) {
                sendTrackingAndMonitoringEvents(ad, firstVastManager, TrackerEnum.CLIENT_CREATIVE_3Q);
            }

            @Override
            public void onAdCompleted(boolean firstVastManager, boolean secondVastManager, Ad ad) {
                sendTrackingAndMonitoringEvents(ad, firstVastManager, TrackerEnum.CLIENT_CREATIVE_END);
                // VAST ads advance spotId on completion, while Yandex ads advance it on start.
                spotId++;
                NLog.printAdsLog("### SPOT_ID +1");
            }

            @Override
            public void onAdResumed(boolean firstVastManager, boolean secondVastManager) {
                // Once adsCount reaches zero, a resume event has no effect, so no further ad is
                // started in this block.
                if (adsCount == 0) return;

                NLog.printAdsLog("adsCount = " + adsCount);
                // A missing manager counts as not playing.
                boolean notPlaying1 = !(firstVastAdsManager != null && firstVastAdsManager.isAdsNowPlaying());
                boolean notPlaying2 = !(secondVastAdsManager != null && secondVastAdsManager.isAdsNowPlaying());

                // A ready manager is marked as playing only if the other one is idle. For example,
                // if the first is ready but the second is playing, the first branch is skipped,
                // and the second branch then needs the second manager to be ready and the first
                // idle.
                if (firstVastPlayManagerReady && notPlaying2) {
                    setAdsNowPlaying(firstVastAdsManager, true);
                } else if (secondVastPlayManagerReady && notPlaying1) {
                    setAdsNowPlaying(secondVastAdsManager, true);
                }

                // CLIENT_AD_BLOCK_START, with extended parameters, is sent only on the first start
                // of the block, and the host is told the block is playing.
                if (isFirstStartAd.get()) {
                    ExtendedEventParams extendedParams = getExtendedParamsForBaseAdvertisingEvent(firstVastManager);
                    NskConfiguration.sendAdvertisingEvent(TrackerEnum.CLIENT_AD_BLOCK_START, extendedParams, null);
                    setIsBlockPlaying(true);
                }

                // Starts the ad when neither manager is already playing, or on the first start of
                // the block. Otherwise the flag stays cleared, and the host is only told that VAST
                // ads are playing.
                if ((notPlaying1 && notPlaying2) || isFirstStartAd.get() || isFirstStartIma.get()) {
                    startVastAd();
                    // Both first-start flags are cleared after starting, so the block-start event
                    // and the forced start are not repeated for later ads.
                    isFirstStartAd.set(false);
                    isFirstStartIma.set(false);
                } else {
                    isFirstStartAd.set(false);
                    vastAdsIsPlayingNow(true);
                }
            }

            @Override
            public void onAdClicked(boolean firstVastManager, boolean secondVastManager, Ad ad) {
                sendTrackingAndMonitoringEvents(ad, firstVastManager, TrackerEnum.ADVERT_CLICK);
            }

            @Override
            public void onAdPaused(boolean firstVastManager, boolean secondVastManager, Ad ad) {
                // Logs the milliseconds elapsed since startLoadingLong.
                NLog.printAdsLog("VastAdEventListener.onAdPaused() time=" + (System.currentTimeMillis() - startLoadingLong));

                VastAdsManager adsManager;
                if (firstVastManager) {
                    adsManager = firstVastAdsManager;
                } else adsManager = secondVastAdsManager;

                // A pause that the manager reports as programmatic is not passed to the host; any
                // other pause tells the host that VAST ads have stopped playing.
                if (adsManager != null && !adsManager.isProgrammaticallyPaused() && iPauserollPlaying != null) {
                    iPauserollPlaying.isVastAdsPlaying(false);
                }
            }

            @Override
            public void onAdSkipped(boolean firstVastManager, boolean secondVastManager, Ad ad) {
                // A skip is tracked as CLIENT_AD_BLOCK_SKIP, and resumePlayingProcedure may then
                // show the next ad.
                sendTrackingAndMonitoringEvents(ad, firstVastManager, TrackerEnum.CLIENT_AD_BLOCK_SKIP);
                resumePlayingProcedure();
            }


            @Override
            public void onLogEvent(Map<String, String> map) {
                NLog.printAdsLog(">>> LOG EVENT! Error? " + map);
            }

            @Override
            public void onAdContentPauseRequested(double currVideoTime) {
                // Setting isAdsLoaded opens the gate in showAds. The ready manager is paused right
                // away, so the ad waits until showAds starts it.
                isAdsLoaded = true;
                NLog.printAdsLog("Request prepare pauseroll ADS.");
                pauseVastManager(firstVastPlayManagerReady, secondVastPlayManagerReady);
            }

            @Override
            public void onAdContentResumeRequested() {
            }

            @Override
            public void onAllAdsCompleted() {
            }
        });

        adsManager.addAdErrorListener(new VastAdErrorListener(firstVastPlayManagerReady, secondVastPlayManagerReady) {
            @Override
            public void onVastError(AdErrorEvent adErrorEvent, boolean firstVastManager) {
                NLog.printAdsLog("PauseRollVastManager.onVastError() time = " + (System.currentTimeMillis() - startLoadingLong));
                // Errors are handed to vastPlayingError together with the flag that tells which
                // manager raised them.
                vastPlayingError(adErrorEvent, firstVastManager);
            }
        });
    }

    @Override
    public void setYandexListener(YandexAdsManager yandexAdsManager) {
        yandexAdsManager.addAdEventListener(new YPlayerEasy.YandexInstreamListener() {
            @Override
            public void onAdStarted() {
                // The Yandex path sends the block-start event without extended parameters and also
                // sends CONTENT_END. It clears isFirstStartAd before the allow check.
                if (isFirstStartAd.get()) {
                    isFirstStartAd.set(false);
                    NskConfiguration.sendEvent(TrackerEnum.CLIENT_AD_BLOCK_START, null);
                    setIsBlockPlaying(true);
                    NskConfiguration.sendEvent(TrackerEnum.CONTENT_END, null);
                }
                // When ads are not allowed, the ad that just started is stopped and destroyed, and
                // no counter changes.
                if (adsIsNowAllow) {
                    isAdStarted = true;
                    isFirstAdsPlaying = false;
                    isYandexManagerLoaded = false;
                    spotId++;
                    // For example, with adsCount at 2 the count drops to 1 and the next ad is
                    // preloaded; with adsCount at 1 it drops to 0 and nothing is preloaded.
                    adsCount--;
                    if (adsCount > 0) attemptLoadAdsAfterShow();

                    vastAdsIsPlayingNow(true);
                    sendYandexTrackerEvent(TrackerEnum.CLIENT_CREATIVE_START);
                } else {
                    stopAds();
                    destroyAds();
                }
            }

            @Override
            public void onAdFirstQuartile() {
                sendYandexTrackerEvent(TrackerEnum.CLIENT_CREATIVE_1Q);
            }

            @Override
            public void onAdMidQuartile() {
                sendYandexTrackerEvent(TrackerEnum.CLIENT_CREATIVE_2Q);
            }

            @Override
            public void onAdThirdQuartile() {
                sendYandexTrackerEvent(TrackerEnum.CLIENT_CREATIVE_3Q);
            }

            @Override
            public void onAdCompleted() {
                // The playing procedure runs before the END tracker event is sent, so that
                // procedure may already have finished the block.
                resumeYandexPlayingProcedure();
                sendYandexTrackerEvent(TrackerEnum.CLIENT_CREATIVE_END);
            }

            @Override
            public void onAdClicked() {
                sendYandexTrackerEvent(TrackerEnum.ADVERT_CLICK);
                NLog.printAdsLog("### YPlayerEasy.YandexInstreamListener onAdClicked()");
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAResumed() {
            }

            @Override
            public void onAdSkipped() {
                resumeYandexPlayingProcedure();
            }

            @Override
            public void onAdNotPrepared() {
                onCloseAdNotPrepared();
            }

            @Override
            public void onAdSourceError() {
                // A source error closes the block only while the first ad has not started;
                // isFirstAdsPlaying is cleared when an ad starts.
                if (isFirstAdsPlaying) onCloseAdNotPrepared();
            }

            @Override
            public void onAdLoadingError() {
                resumeYandexPlayingProcedure();
            }

            @Override
            public void onYandexPlayingError() {
            }
        });

        // The Yandex path is marked loaded as soon as the listener is attached.
        isAdsLoaded = true;
    }

    /**
     * Stops and destroys the ads, then asks the host to close the ad block.
     */
    private void onCloseAdNotPrepared() {
        stopAds();
        destroyAds();
        if (iPauserollPlaying != null) iPauserollPlaying.forceCloseAds();
    }

    /**
     * Sets the number of ads left in the block and the time budget that timeLimitCheck compares
     * durations against.
     */
    public void setAdsLimit(int adsLimit, int midrollTimeLimit) {
        adsCount = adsLimit;
        availableAdTime = midrollTimeLimit;
    }

    @Override
    public void pauseCurrentAd() {
        NLog.printAdsLog(">>> PauserollVastManager pauseCurrentAd() НЕ РЕАЛИЗОВАН!!!");
    }

    @Override
    public void resumeCurrentAd() {
        NLog.printAdsLog(">>> PauserollVastManager resumeCurrentAd() НЕ РЕАЛИЗОВАН!!!");
    }

    @Override
    public void requestPauseVastManager(boolean isEndCreative) {
        // playAdCategory chooses the VAST or the Yandex managers; any other category leaves this
        // method with no effect. With isEndCreative set, the pause event is also sent.
        if (playAdCategory == AdCategory.DEFAULT) {
            pauseVastManager(firstVastAdsManagerPlaying(), secondVastAdsManagerPlaying());
            if (isEndCreative) {
                sendEventAboutPause(firstVastAdsManagerPlaying(), secondVastAdsManagerPlaying());
            }
        } else if (playAdCategory == AdCategory.YANDEX) {
            pauseYandexManager(firstYandexAdsManagerPlaying(), secondYandexAdsManagerPlaying());
        }
    }

    @Override
    public void requestResumeVastManager(boolean isEndCreative) {
        if (playAdCategory == AdCategory.DEFAULT) {
            // Mirrors requestPauseVastManager, but it starts the VAST managers and sends the
            // resume event.
            startVastManager(firstVastAdsManagerPlaying(), secondVastAdsManagerPlaying());
            if (isEndCreative) {
                sendEventAboutResume(firstVastAdsManagerPlaying(), secondVastAdsManagerPlaying());
            }
        } else if (playAdCategory == AdCategory.YANDEX) {
            resumeYandexManager(firstYandexAdsManagerPlaying(), secondYandexAdsManagerPlaying());
        }
    }

    @Override
    public void vastAdsIsPlayingNow(boolean isPlaying) {
        // Forwards the playing state to the host when one is set.
        if (iPauserollPlaying != null) {
            iPauserollPlaying.isVastAdsPlaying(isPlaying);
        }
    }

    @Override
    public boolean showAds() {
        // VAST is checked before Yandex. For example, with isAdsLoaded true, adsCount 1, VAST not
        // loaded and Yandex loaded, the Yandex manager is started and true is returned. If neither
        // is loaded, or the gate fails, the block finishes and false is returned.
        if (isAdsLoaded && adsCount > 0) {
            if (isVastManagerLoaded) {
                startVastManager(firstVastPlayManagerReady, secondVastPlayManagerReady);
                NLog.printAdsLog("SHOW pauseroll ads.");
                return true;
            } else if (isYandexManagerLoaded) {
                startYandexManager(firstYandexReady, secondYandexReady);
                NLog.printAdsLog("SHOW pauseroll ads.");
                return true;
            } else {
                vastAdsHasFinished();
                return false;
            }
        } else {
            vastAdsHasFinished();
            return false;
        }
    }

    @Override
    public void vastAdsHasFinished() {
        NLog.printAdsLog(">>> PauserollVastManager vastAdsHasFinished()");
        // Block-end and content-begin events, both tied to the block UID, are sent only when a
        // host exists. The container is cleared either way.
        if (iPauserollPlaying != null) {
            NskConfiguration.sendEventWithBlockUid(TrackerEnum.CLIENT_AD_BLOCK_END, getBlockUid());
            NskConfiguration.sendEventWithBlockUid(TrackerEnum.CONTENT_BEGIN, getBlockUid());
            iPauserollPlaying.vastAdsPlayingFinish();
        }

        if (vastContainer != null) {
            // The base-class cleanup of the container's views runs before the views are removed
            // from the layout.
            clearAllViewsInVastContainer();
            vastContainer.removeAllViews();
        }
    }

    /**
     * Clears the playing flag on at most one manager, preferring the first, before the host is
     * told that playback stopped.
     */
    private void resumePlayingProcedure() {
        if (firstVastAdsManagerPlaying()) {
            setAdsNowPlaying(firstVastAdsManager, false);
        } else if (secondVastAdsManagerPlaying()) {
            setAdsNowPlaying(secondVastAdsManager, false);
        }
        vastAdsIsPlayingNow(false);
        // The next ad is tried only after an ad has started; showAds itself ends the block once
        // adsCount is no longer positive.
        if (isAdStarted) {
            showAds();
        }
    }

    @Override
    public void vastViewOnCreativeLoaded(String creativeId, String mediaUrl) {
        // The host is told an ad is ready before the load counter and the monitoring callback run.
        iPauserollPlaying.onVastAdReadyToPlay();
        NLog.printAdsLog("### PauseRollVastManager TAKES vastViewOnCreativeLoaded(" + creativeId + ") event");
        // The load is counted for the first manager if it is ready, otherwise for the second. The
        // CLIENT_AD_LOADED callback carries the current ad of that manager.
        if (firstVastPlayManagerReady) {
            firstLoadedCreativesCounter++;
            MonitoringParams monitoringParams = getAdsManagerCurrentAdParams(firstVastAdsManager.getCurrentAdFromManager(), true);
            NskConfiguration.makeMonitoringCallback(TrackerEnum.CLIENT_AD_LOADED, monitoringParams);
        } else if (secondVastPlayManagerReady) {
            secondLoadedCreativesCounter++;
            MonitoringParams monitoringParams = getAdsManagerCurrentAdParams(secondVastAdsManager.getCurrentAdFromManager(), false);
            NskConfiguration.makeMonitoringCallback(TrackerEnum.CLIENT_AD_LOADED, monitoringParams);
        } else NLog.printAdsLog(">>> ALARM !!! There are NO ANY AdsManagers ready!!!");
    }

    @Override
    public void vastViewOnCreativeCompleted(String creativeId, String mediaUrl) {
        resumePlayingProcedure();
    }

    @Override
    public void vastViewOnPlay(String fromAdId, boolean firstVastManager) {
    }

    @Override
    public void vastViewOnPause(String fromAdId) {
        NLog.printAdsLog("### PauseRollVastManager TAKES vastViewOnPause(" + fromAdId + ") event");
    }

    @Override
    public void vastViewOnStop(String fromAdId) {
        NLog.printAdsLog("### PauseRollVastManager TAKES vastViewOnStop(" + fromAdId + ") event");
    }

    @Override
    public void vastViewOnLoad(String fromAdId, String mediaUrl, double category) {
        // The media URL is stored for the ready manager, preferring the first, in the same order
        // as vastViewOnCreativeLoaded.
        if (firstVastPlayManagerReady) {
            setFirstMediaUrl(mediaUrl);
        } else if (secondVastPlayManagerReady) {
            setSecondMediaUrl(mediaUrl);
        }
        NLog.printAdsLog("### PauseRollVastManager TAKES vastViewOnLoad(" + fromAdId + ") event");
    }

    /**
     * Starts the resumed VAST ad and uses up one unit of adsCount. Clearing isVastManagerLoaded
     * stops showAds from starting the same loaded ad again until a new one loads.
     */
    private void startVastAd() {
        if (adsIsNowAllow) {
            isAdStarted = true;
            showViewAfterAdResumed();
            isFirstAdsPlaying = false;
            isVastManagerLoaded = false;

            adsCount--;
            // Same arithmetic as the Yandex start: the next ad is preloaded only while some count
            // remains.
            if (adsCount > 0) attemptLoadAdsAfterShow();

            vastAdsIsPlayingNow(true);
        } else {
            stopAds();
            destroyAds();
        }
    }

    private void resumeYandexPlayingProcedure() {
        // With ads left, the playing manager's flag is cleared and showAds looks for the next ad.
        // Otherwise the block finishes first, and only then is the host told that playback
        // stopped.
        if (adsCount > 0) {
            if (firstYandexAdsManagerPlaying()) setYandexAdsNowPlaying(firstPlayYandex, false);
            else if (secondYandexAdsManagerPlaying()) setYandexAdsNowPlaying(secondPlayYandex, false);

            vastAdsIsPlayingNow(false);
            showAds();
        } else {
            vastAdsHasFinished();
            vastAdsIsPlayingNow(false);
        }
    }
}
