/*
 * Drives the preroll block on top of BaseVastManager. Callers set the limits, load the ads and
 * call showAds; each creative that starts decrements adsCount and, if more remain, calls
 * attemptLoadAdsAfterShow, so the first and second VAST managers and Yandex players take turns
 * playing and preloading. Listener callbacks move the block forward: a completion, skip or load
 * error goes back through showAds, which ends the block with vastAdsHasFinished once nothing is
 * loaded or the count reaches zero. Progress goes to the IVastPlaying callback and to tracker
 * events. A StubPlayer may first play stubs in the same container and reports back through
 * IStubPlayerInterface.
 */
package nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.preroll;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;

import java.util.Map;

import nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.interfaces.IStubPlayerInterface;
import nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.stub.StubPlayer;
import nsk.ads.sdk.library.adsmanagment.ads.parent.BaseVastManager;
import nsk.ads.sdk.library.adsmanagment.ads.parent.interfaces.IVastPlaying;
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
import nsk.ads.sdk.library.configurator.data.StubMap;
import nsk.ads.sdk.library.configurator.data.VastUrlData;
import nsk.ads.sdk.library.configurator.enums.AdCategory;
import nsk.ads.sdk.library.configurator.enums.AdType;
import nsk.ads.sdk.library.configurator.enums.TrackerEnum;

/**
 * Plays the preroll block before the content: up to the limit of VAST or Yandex creatives in the
 * available time, one after another, and the stub video that PrerollAdsManager may show first.
 */
public final class PrerollVastManager extends BaseVastManager implements IStubPlayerInterface {

    /**
     * May be null; every call on it is guarded, so events still go to the tracker without it.
     */
    private final IVastPlaying iVastPlaying;
    private StubPlayer stubPlayer;
    /**
     * Set when a stub start event is sent and cleared when the matching end event is sent, so an
     * end event goes out only after a start, and at most once per start.
     */
    private boolean clientStubStartSent = false;

    public PrerollVastManager(Context context,
                              IVastPlaying iVastPlaying,
                              RelativeLayout vastContainer, AdType adType, YandexViews yandexViews) {
        super(context, vastContainer, adType, yandexViews);
        this.iVastPlaying = iVastPlaying;
    }

    @Override
    public void initializationAds(DataAds dataAds) {
        super.initDataAds(dataAds);
        initializationHandlers();
    }

    @Override
    public String getAdsUrl(DataAds.Ad ad) {
        // The map keys are regex-escaped placeholders. For the preroll, UPID and AVAIL_NUM are
        // blank, PST and FTL are "0", and both DURATION and DUR carry availableAdTime cast to int.
        // For example, setAdsLimit(3, 30) makes both "30".
        VastUrlData vastUrlData = new VastUrlData(adType, queuePositionAds.get());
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
                "\\{\\{DURATION\\}\\}", String.valueOf((int) availableAdTime),
                "\\{\\{DUR\\}\\}", String.valueOf((int) availableAdTime),
                "\\{\\{FTL\\}\\}", "0");
        vastUrlData.setParamsForPlaceholder(params);
        return dataAds.getUrl(vastUrlData);
    }

    /** How many creatives the block may show and the seconds available for them; set before loadFirstAds. */
    public void setAdsLimit(int adsLimit, int timeLimit) {
        // adsCount is consumed by each creative that starts. When it reaches zero, showAds ends
        // the block instead of starting anything.
        adsCount = adsLimit;
        availableAdTime = timeLimit;
    }

    @Override
    public void adBlockFailure(AdType adType) {
        NLog.printAdsLog(">>> PrerollVastManager adBlockFailure()");
        if (iVastPlaying != null) iVastPlaying.adBlockFailure(adType);
    }

    @Override
    public void adListEnded() {
        if (iVastPlaying != null) iVastPlaying.adListEnded(adType);
    }

    @Override
    public void setIsBlockPlaying(boolean isBlockPlaying) {
        if (iVastPlaying != null) iVastPlaying.isBlockPlaying(isBlockPlaying);
    }

    @Override
    public void vastAdsIsPlayingNow(boolean isPlaying) {
        if (iVastPlaying != null) iVastPlaying.isVastAdsPlaying(isPlaying);
    }

    @Override
    public void setVastListener(@NonNull VastAdsManager adsManager) {
        adsManager.addAdEventListener(new VastAdEventListener(firstVastPlayManagerReady, secondVastPlayManagerReady) {
            @Override
            public void onAdLoaded(boolean firstVastManager, boolean secondVastManager, Ad ad) {
                // When the configuration drops similar ads and the storage already holds this ad's
                // id, the ad goes to matchedAdFound with the error prefix. Otherwise it is stored,
                // its duration is checked against the time limit, and VAST_LOADED is sent.
                if (NskConfiguration.shouldDropSimilarAds() && adStorageContainsThisAdId(ad)) {
                    matchedAdFound(firstVastManager, ad, "Similar_ads_error_");
                } else {
                    saveNewAdCreative(firstVastManager, ad);
                    timeLimitCheck(firstVastManager, secondVastManager, ad.getDuration());
                    sendTrackingAndMonitoringEvents(ad, firstVastManager, TrackerEnum.VAST_LOADED);
                }
            }

            @Override
            public void onAdStarted(boolean firstVastManager, boolean secondVastManager, Ad ad) {
                sendTrackingAndMonitoringEvents(ad, firstVastManager, TrackerEnum.CLIENT_CREATIVE_START);
                if (iVastPlaying != null) iVastPlaying.prerollVideoStarted(adType);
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
                // spotId moves on after each completed creative, so the next URL and the next
                // events carry a new spot.
                spotId++;
            }

            @Override
            public void onAdResumed(boolean firstVastManager, boolean secondVastManager) {
                // With adsCount at zero, the block is already used up and a resume is ignored. The
                // two flags are read before setAdsNowPlaying changes anything, so the later test
                // sees the state from before this resume.
                if (adsCount == 0) return;
                boolean notPlaying1 = !firstVastAdsManagerPlaying();
                boolean notPlaying2 = !secondVastAdsManagerPlaying();
                // A ready manager becomes the playing one only when the other manager is not
                // playing. The first manager wins when both qualify.
                if (firstVastPlayManagerReady && notPlaying2) {
                    setAdsNowPlaying(firstVastAdsManager, true);
                } else if (secondVastPlayManagerReady && notPlaying1) {
                    setAdsNowPlaying(secondVastAdsManager, true);
                }
                // Only the first start of the block sends CLIENT_AD_BLOCK_START and marks the
                // block as playing.
                if (isFirstStartAd.get()) {
                    ExtendedEventParams extendedParams = getExtendedParamsForBaseAdvertisingEvent(firstVastManager);
                    NskConfiguration.sendAdvertisingEvent(TrackerEnum.CLIENT_AD_BLOCK_START, extendedParams, null);
                    setIsBlockPlaying(true);
                }
                // A fresh start goes through startVastAd, which counts the creative. This happens
                // when nothing was playing or it is the first start of an ad or of IMA. Otherwise
                // this is a resume after a pause: the manager is only flagged as playing and
                // adsCount stays the same. For example, with three ads the first resume sends the
                // block start and takes the count from 3 to 2.
                if ((notPlaying1 && notPlaying2) || isFirstStartAd.get() || isFirstStartIma.get()) {
                    startVastAd();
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
                if (iVastPlaying != null) iVastPlaying.onAdClicked(adType);
            }

            @Override
            public void onAdPaused(boolean firstVastManager, boolean secondVastManager, Ad ad) {
                VastAdsManager manager = firstVastManager ? firstVastAdsManager : secondVastAdsManager;
                // Pauses the SDK makes itself are not reported, so only pauses that are not
                // programmatic reach the app as vastAdsPaused.
                if (manager != null && !manager.isProgrammaticallyPaused() && iVastPlaying != null) {
                    iVastPlaying.vastAdsPaused(adType);
                }
            }

            @Override
            public void onAdSkipped(boolean firstVastManager, boolean secondVastManager, Ad ad) {
                // A skip is tracked as a block skip, then playback moves on to the next loaded
                // creative, or the block ends.
                sendTrackingAndMonitoringEvents(ad, firstVastManager, TrackerEnum.CLIENT_AD_BLOCK_SKIP);
                resumePlayingProcedure();
            }

            @Override
            public void onLogEvent(Map<String, String> map) {
                NLog.printAdsLog(">>> PrerollVastManager LOG EVENT: " + map);
            }

            @Override
            public void onAdContentPauseRequested(double currVideoTime) {
                // A content pause request means a VAST ad has loaded. isAdsLoaded lets showAds
                // start it, and the pause holds it until then.
                isAdsLoaded = true;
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
            public void onVastError(@NonNull AdErrorEvent adErrorEvent, boolean firstVastManager) {
                vastPlayingError(adErrorEvent, firstVastManager);
            }
        });
    }

    @Override
    public void setYandexListener(YandexAdsManager yandexAdsManager) {
        yandexAdsManager.addAdEventListener(new YPlayerEasy.YandexInstreamListener() {
            @Override
            public void onAdStarted() {
                // The block start event is sent only once, on the first Yandex start. The counting
                // below mirrors startVastAd, and when ads are no longer allowed the players are
                // stopped and destroyed instead.
                if (isFirstStartAd.get()) {
                    isFirstStartAd.set(false);
                    NskConfiguration.sendEvent(TrackerEnum.CLIENT_AD_BLOCK_START, null);
                    setIsBlockPlaying(true);
                }
                if (adsIsNowAllow) {
                    isAdStarted = true;
                    isFirstAdsPlaying = false;
                    isYandexManagerLoaded = false;
                    spotId++;
                    adsCount--;
                    if (adsCount > 0) attemptLoadAdsAfterShow();
                    vastAdsIsPlayingNow(true);
                    sendYandexTrackerEvent(TrackerEnum.CLIENT_CREATIVE_START);
                    if (iVastPlaying != null) iVastPlaying.prerollVideoStarted(adType);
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
                // The next creative is started, or the block ended, before the END event for this
                // one is sent.
                resumeYandexPlayingProcedure();
                sendYandexTrackerEvent(TrackerEnum.CLIENT_CREATIVE_END);
            }

            @Override
            public void onAdClicked() {
                sendYandexTrackerEvent(TrackerEnum.ADVERT_CLICK);
                if (iVastPlaying != null) iVastPlaying.onAdClicked(adType);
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
                // A Yandex ad that is not prepared closes the whole block. A source error does so
                // only while the first ad has not started yet, because isFirstAdsPlaying is
                // cleared on the first start.
                onCloseAdNotPrepared();
            }

            @Override
            public void onAdSourceError() {
                if (isFirstAdsPlaying) onCloseAdNotPrepared();
            }

            @Override
            public void onAdLoadingError() {
                // A loading error is handled like a completion: move on, or end the block.
                resumeYandexPlayingProcedure();
            }

            @Override
            public void onYandexPlayingError() {
            }
        });
        // For Yandex, isAdsLoaded is set as soon as the listener is attached, while for VAST it
        // waits for the content pause request.
        isAdsLoaded = true;
    }

    /**
     * Stops and destroys the players and forces the close. vastAdsHasFinished is not called, so no
     * CLIENT_AD_BLOCK_END or CONTENT_BEGIN events come from this path.
     */
    private void onCloseAdNotPrepared() {
        stopAds();
        destroyAds();
        if (iVastPlaying != null) iVastPlaying.forceCloseAds();
    }

    @Override
    public void pauseCurrentAd() {
        // The category of the current ad picks the player pair. The playing flags tell the base
        // class which member of the pair to act on.
        if (playAdCategory == AdCategory.YANDEX) {
            pauseYandexManager(firstYandexAdsManagerPlaying(), secondYandexAdsManagerPlaying());
        } else {
            pauseVastManager(firstVastAdsManagerPlaying(), secondVastAdsManagerPlaying());
        }
    }

    @Override
    public void resumeCurrentAd() {
        if (playAdCategory == AdCategory.YANDEX) {
            resumeYandexManager(firstYandexAdsManagerPlaying(), secondYandexAdsManagerPlaying());
        } else {
            startVastManager(firstVastAdsManagerPlaying(), secondVastAdsManagerPlaying());
        }
    }

    /** Drops the creative now playing and goes on with the next one of the block. */
    public void suspendCurrent() {
        // VAST is checked before Yandex and the first player before the second, and only one is
        // stopped. showAds then starts the next loaded creative or ends the block.
        if (firstVastAdsManagerPlaying()) {
            setAdsNowPlaying(firstVastAdsManager, false);
            forcedStopPlaying(firstVastAdsManager);
        } else if (secondVastAdsManagerPlaying()) {
            setAdsNowPlaying(secondVastAdsManager, false);
            forcedStopPlaying(secondVastAdsManager);
        } else if (firstYandexAdsManagerPlaying()) {
            firstPlayYandex.stopVideo();
        } else if (secondYandexAdsManagerPlaying()) {
            secondPlayYandex.stopVideo();
        }
        vastAdsIsPlayingNow(false);
        showAds();
    }

    @Override
    public void requestPauseVastManager(boolean isEndCreative) {
        // For Yandex only pause and resume are applied. Pause and resume events are sent only for
        // VAST, and only when isEndCreative is true.
        if (playAdCategory == AdCategory.YANDEX) {
            pauseYandexManager(firstYandexAdsManagerPlaying(), secondYandexAdsManagerPlaying());
        } else {
            pauseVastManager(firstVastAdsManagerPlaying(), secondVastAdsManagerPlaying());
            if (isEndCreative) {
                sendEventAboutPause(firstVastAdsManagerPlaying(), secondVastAdsManagerPlaying());
            }
        }
    }

    @Override
    public void requestResumeVastManager(boolean isEndCreative) {
        if (playAdCategory == AdCategory.YANDEX) {
            resumeYandexManager(firstYandexAdsManagerPlaying(), secondYandexAdsManagerPlaying());
        } else {
            startVastManager(firstVastAdsManagerPlaying(), secondVastAdsManagerPlaying());
            if (isEndCreative) {
                sendEventAboutResume(firstVastAdsManagerPlaying(), secondVastAdsManagerPlaying());
            }
        }
    }

    /** Starts the loaded creative, VAST first; with none left the block ends. */
    @Override
    public boolean showAds() {
        // VAST wins when both kinds are loaded. With no loaded ad or a count of zero, the block
        // ends and false is returned, so callers must not expect a creative to follow.
        if (isAdsLoaded && adsCount > 0) {
            if (isVastManagerLoaded) {
                startVastManager(firstVastPlayManagerReady, secondVastPlayManagerReady);
                return true;
            } else if (isYandexManagerLoaded) {
                startYandexManager(firstYandexReady, secondYandexReady);
                return true;
            }
        }
        vastAdsHasFinished();
        return false;
    }

    @Override
    public void vastAdsHasFinished() {
        NLog.printAdsLog(">>> PrerollVastManager vastAdsHasFinished()");
        // The end and content-begin events are sent only when a callback exists, block end first.
        // The container is cleared either way.
        if (iVastPlaying != null) {
            NskConfiguration.sendEventWithBlockUid(TrackerEnum.CLIENT_AD_BLOCK_END, getBlockUid());
            NskConfiguration.sendEventWithBlockUid(TrackerEnum.CONTENT_BEGIN, getBlockUid());
            iVastPlaying.vastAdsPlayingFinish();
        }
        if (vastContainer != null) {
            clearAllViewsInVastContainer();
            vastContainer.removeAllViews();
        }
    }

    private void resumePlayingProcedure() {
        if (firstVastAdsManagerPlaying()) {
            setAdsNowPlaying(firstVastAdsManager, false);
        } else if (secondVastAdsManagerPlaying()) {
            setAdsNowPlaying(secondVastAdsManager, false);
        }
        vastAdsIsPlayingNow(false);
        // The next creative is requested only after one has started in this block, so a completion
        // or skip seen before any start does not end the block.
        if (isAdStarted) {
            showAds();
        }
    }

    private void resumeYandexPlayingProcedure() {
        if (firstYandexAdsManagerPlaying()) setYandexAdsNowPlaying(firstPlayYandex, false);
        else if (secondYandexAdsManagerPlaying()) setYandexAdsNowPlaying(secondPlayYandex, false);
        vastAdsIsPlayingNow(false);
        // The count is checked here so that the block ends directly once no creatives remain.
        if (adsCount > 0) {
            showAds();
        } else {
            vastAdsHasFinished();
        }
    }

    /**
     * This is where a VAST creative is counted. For example, a count of 2 drops to 1 and the next
     * ad is preloaded, while a count of 1 drops to 0 with no preload, so the following showAds
     * ends the block.
     */
    private void startVastAd() {
        if (adsIsNowAllow) {
            isAdStarted = true;
            showViewAfterAdResumed();
            isFirstAdsPlaying = false;
            isVastManagerLoaded = false;
            adsCount--;
            if (adsCount > 0) attemptLoadAdsAfterShow();
            vastAdsIsPlayingNow(true);
        } else {
            stopAds();
            destroyAds();
        }
    }

    @Override
    public void vastViewOnCreativeLoaded(String containerName, String mediaUrl) {
        // The counter and the CLIENT_AD_LOADED monitoring callback go to whichever manager is
        // ready, with the first manager taking precedence.
        if (firstVastPlayManagerReady) {
            firstLoadedCreativesCounter++;
            MonitoringParams monitoringParams = getAdsManagerCurrentAdParams(firstVastAdsManager.getCurrentAdFromManager(), true);
            NskConfiguration.makeMonitoringCallback(TrackerEnum.CLIENT_AD_LOADED, monitoringParams);
        } else if (secondVastPlayManagerReady) {
            secondLoadedCreativesCounter++;
            MonitoringParams monitoringParams = getAdsManagerCurrentAdParams(secondVastAdsManager.getCurrentAdFromManager(), false);
            NskConfiguration.makeMonitoringCallback(TrackerEnum.CLIENT_AD_LOADED, monitoringParams);
        }
    }

    @Override
    public void vastViewOnCreativeCompleted(String containerName, String mediaUrl) {
        // A completion reported by the view takes the same path as a skip.
        resumePlayingProcedure();
    }

    @Override
    public void vastViewOnPlay(String containerName, boolean isAdDisplayed) {
    }

    @Override
    public void vastViewOnPause(String containerName) {
    }

    @Override
    public void vastViewOnStop(String containerName) {
    }

    @Override
    public void vastViewOnLoad(String containerName, String mediaUrl, double maxDuration) {
        // The media URL is kept for the ready manager, with the first manager taking precedence as
        // above.
        if (firstVastPlayManagerReady) {
            setFirstMediaUrl(mediaUrl);
        } else if (secondVastPlayManagerReady) {
            setSecondMediaUrl(mediaUrl);
        }
    }

    // ---- the stub shown before the preroll ----

    public void initializationStubPlayer(StubMap stubs, String stubQuality) {
        // Must run before initStubPlayer, which uses stubPlayer without a null check. Until then,
        // hasRequiredStubs returns false.
        stubPlayer = new StubPlayer(context, stubs, stubQuality);
        stubPlayer.setStubPlayerInterface(this);
    }

    /** Whether the stubs hold one of the given length (rounded to seconds). */
    public boolean hasRequiredStubs(long durationMs) {
        return stubPlayer != null && stubPlayer.checkConcreteDuration(durationMs);
    }

    public void initStubPlayer(long durationMs) {
        stubPlayer.initVideoView();
        VideoView videoView = stubPlayer.getVideoView();
        // The view is added only while it has no parent, so repeated calls neither add it twice
        // nor hit Android's error for a view that already has a parent.
        if (videoView != null && vastContainer != null && videoView.getParent() == null) {
            vastContainer.addView(videoView);
        }
        // The duration is set before the first stub is loaded, and loading happens only when stubs
        // are available.
        stubPlayer.setVideoDuration(durationMs);
        if (stubPlayer.isAvailableStubs()) {
            stubPlayer.loadFirstDumbPrerollStub();
        }
    }

    /**
     * SPOTID is the current spotId. Each stub end increments it, so stubs and the creatives after
     * them get distinct spots.
     */
    private ExtendedEventParams getExtendedEventParamsForStub(String stubId, String stubUrl) {
        ExtendedEventParams extendedEventParams = new ExtendedEventParams();
        extendedEventParams.setParamsForPlaceholder(CollectionsCompat.mapOf(
                "\\{\\{ADBLOCKUID\\}\\}", getBlockUid(),
                "\\{\\{SPOTID\\}\\}", String.valueOf(spotId),
                "\\{\\{SPOT_TYPE\\}\\}", adType.getAdType(),
                "\\{\\{STUB_ID\\}\\}", stubId,
                "\\{\\{STUB_URL\\}\\}", stubUrl));
        return extendedEventParams;
    }

    @Override
    public void onStubPrepared() {
        NLog.printAdsLog("### PrerollVastManager onStubPrepared()");
    }

    @Override
    public void onStubPlayingStarted() {
        NLog.printAdsLog("### PrerollVastManager onStubPlayingStarted()");
    }

    @Override
    public void onStubPlayingComplete() {
        // The stub player is released once the stub run completes, and the VAST container remains
        // for the ads.
        if (stubPlayer != null) {
            stubPlayer.releaseStubPlayer();
        }
    }

    @Override
    public void notifyAboutSingleStubStart(String stubId, String stubUrl) {
        NskConfiguration.sendAdvertisingEvent(TrackerEnum.CLIENT_STUB_START, getExtendedEventParamsForStub(stubId, stubUrl), null);
        clientStubStartSent = true;
    }

    @Override
    public void notifyAboutSingleStubEnd(String stubId, String stubUrl) {
        if (clientStubStartSent) {
            clientStubStartSent = false;
            NskConfiguration.sendAdvertisingEvent(TrackerEnum.CLIENT_STUB_END, getExtendedEventParamsForStub(stubId, stubUrl), null);
        }
        // spotId advances for every stub end, even when no end event is sent.
        spotId++;
    }

    @Override
    public void notifyAboutStubPlayingError(String stubId, String stubUrl) {
        ExtendedEventParams extendedEventParams = getExtendedEventParamsForStub(stubId, stubUrl);
        // Both error kinds send ADSERROR with the same placeholders plus an appended
        // error_message, and neither moves spotId.
        extendedEventParams.setParamsForAppend(CollectionsCompat.mapOf("error_message", "Stub Playing Error"));
        NskConfiguration.sendAdvertisingEvent(TrackerEnum.ADSERROR, extendedEventParams, null);
    }

    @Override
    public void notifyAboutStubTimeoutError(String stubId, String stubUrl) {
        ExtendedEventParams extendedEventParams = getExtendedEventParamsForStub(stubId, stubUrl);
        extendedEventParams.setParamsForAppend(CollectionsCompat.mapOf("error_message", "Stub Timeout Error"));
        NskConfiguration.sendAdvertisingEvent(TrackerEnum.ADSERROR, extendedEventParams, null);
    }
}
