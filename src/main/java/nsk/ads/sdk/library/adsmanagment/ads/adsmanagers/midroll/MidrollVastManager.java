/*
 * Runs one mid-roll ad break of fixed length. It loads VAST (IMA) or Yandex creatives into the two
 * alternating ad managers kept by BaseVastManager, starts them from showAds, and fills the time
 * they leave with stub videos from a StubPlayer. Every timing decision takes the remaining time as
 * durationMidroll minus the time elapsed since startingTime. From that it chooses to show another
 * ad, play stubs, or close the block through IMidrollPlaying. ADPODS pods are played by the IMA
 * SDK, with extra paths for chaining to a next pod and for reloading the next queued ad after a
 * fatal pod error. The host sets the duration, cue and starting time before showAds, and
 * vastAdsHasFinished or discardPreparedMidroll resets the state for the next break.
 */
package nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;

import java.util.Objects;

import java.util.Map;

import nsk.ads.sdk.R;
import nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.interfaces.IMidrollPlaying;
import nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.interfaces.IStubPlayerInterface;
import nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.stub.StubPlayer;
import nsk.ads.sdk.library.adsmanagment.ads.helpers.AdPodFitResult;
import nsk.ads.sdk.library.adsmanagment.ads.parent.BaseVastManager;
import nsk.ads.sdk.library.adsmanagment.ads.parent.MyWebViewClient;
import nsk.ads.sdk.library.adsmanagment.ads.parent.vastinterfaces.vast.VastAdErrorListener;
import nsk.ads.sdk.library.adsmanagment.ads.parent.vastinterfaces.vast.VastAdEventListener;
import nsk.ads.sdk.library.adsmanagment.data.vast.VastAdsManager;
import nsk.ads.sdk.library.adsmanagment.data.yandex.YandexAdsManager;
import nsk.ads.sdk.library.adsmanagment.data.yandex.player.YPlayerEasy;
import nsk.ads.sdk.library.adsmanagment.data.yandex.view.YandexViews;
import nsk.ads.sdk.library.adsmanagment.loader.VastLoader;
import nsk.ads.sdk.library.common.CollectionsCompat;
import nsk.ads.sdk.library.common.logs.NLog;
import nsk.ads.sdk.library.configurator.NskConfiguration;
import nsk.ads.sdk.library.configurator.data.AdLoadParam;
import nsk.ads.sdk.library.configurator.data.AdvertisingEventParams;
import nsk.ads.sdk.library.configurator.data.DataAds;
import nsk.ads.sdk.library.configurator.data.ExtendedEventParams;
import nsk.ads.sdk.library.configurator.data.MonitoringParams;
import nsk.ads.sdk.library.configurator.data.StubMap;
import nsk.ads.sdk.library.configurator.data.VastUrlData;
import nsk.ads.sdk.library.configurator.enums.AdCategory;
import nsk.ads.sdk.library.configurator.enums.AdType;
import nsk.ads.sdk.library.configurator.enums.TrackerEnum;
import nsk.ads.sdk.library.utils.ViewVisibilityChecker;

/**
 * Builds on BaseVastManager's shared two-manager state (ready flags, loaders, queue position,
 * spotId) and implements IStubPlayerInterface so its StubPlayer reports preparation, start, end
 * and errors back into this class.
 */
public final class MidrollVastManager extends BaseVastManager implements IStubPlayerInterface {

    /** Milliseconds tolerance for accepting pre-loaded stubs (parallel with AdPod last ad). */
    private static final long ADPODS_STUB_TIME_TOLERANCE_MS = 1500;
    private static final long CHANGE_CURRENT_VIEW_DELAY = 200;
    /**
     * Tick period of the mid-roll timeline runnable in milliseconds. Each tick adds this amount to
     * totalDurationOver, so after three ticks the counter reads 3000.
     */
    private final long TIMELAPSE_MIDROLL_HANDLER_DURATION = 1000;
    /** Minimum remaining block time on ADPODS abort to attempt a reload of the next ad. */
    private static final long FTL_RECOVERY_MIN_MS = 10_000;
    /** Remaining block time at or below which no stubs are played. */
    private static final long MIN_STUB_VIDEO_TIME_MS = 1000;
    /**
     * ADPODS abort: delay before reloading the next creative to avoid interfering with
     * the broken pod's teardown.
     */
    private static final long RECOVERY_LOAD_DELAY_MS = 700;

    /**
     * Null until initializationStubPlayer runs. resetMidrollResources releases it but keeps the
     * reference, so the same instance serves later breaks. Paths that call it without a null check
     * need it created first.
     */
    @Nullable private StubPlayer stubPlayer;
    @NonNull private final IMidrollPlaying iMidrollPlaying;
    /**
     * Last ad reported by IMA onAdStarted. vastViewOnCreativeCompleted uses its id in the
     * CLIENT_STUB_END event of an ads-as-stub creative.
     */
    @Nullable private Ad startedAd;

    /**
     * Length of the whole break in milliseconds. Every remaining-time calculation subtracts (now -
     * startingTime) from it.
     */
    private long durationMidroll = 0;
    /**
     * Duration in seconds of the creative about to play or playing. It is multiplied by 1000
     * wherever it is compared with millisecond values. It is set from the content-pause duration,
     * the pod max duration, or the Yandex duration divided by 1000.
     */
    private long durationNextAd;
    /**
     * Cue duration in milliseconds. It is sent as seconds in the DURATION and DUR macros and as
     * the duration argument of ads-as-stub loads.
     */
    private long cueDurationForVastRequest = 0L;
    /**
     * Integer division by 1000 in getAdsUrl drops the fraction, so 9500 becomes an FTL macro of 9.
     */
    private long ftlMs = 0L;  // FTL budget for the current request (used in URL macros)
    /**
     * Milliseconds counted by the timeline ticks since the first showAds. onAdLoaded adds it to a
     * non-ADPODS creative's length when checking whether that creative still fits.
     * setDurationMidroll resets it.
     */
    private long totalDurationOver = 0L;
    private Handler handlerChangeCurrentView;
    private Runnable runnableChangeCurrentView;
    private Handler handlerMidrollTimeline;
    private Runnable runnableMidrollTimeline;
    /**
     * Seconds of creative already loaded for this break, summed from vastViewOnLoad and the Yandex
     * duration callback. It feeds the PST macro and is cleared by resetMidrollResources.
     */
    private double durationOfLoaded = 0d;
    /**
     * Wall-clock start of the break, set by setVastStartingTime. A value of 0 would make elapsed
     * time equal to the current epoch time.
     */
    private long startingTime = 0L;

    /**
     * Lets the first showAds of a break enable stubs and start the timeline exactly once.
     * resetMidrollResources re-arms it.
     */
    private boolean isFirstCallShowAd = true;
    /**
     * Ensures onVastAdReadyToPlay or onYandexAdReadyToPlay reaches the host only for the first
     * ready creative of a break.
     */
    private boolean isFirstCallVastAdReady = true;
    /**
     * When true, the end of stub playback closes the break. When false, one stub end is absorbed
     * without closing and the flag is set back to true. initStubPlayer always re-arms it.
     */
    private boolean shouldDropAtStubEnd = true;
    /**
     * True between onStubPlayingStarted and the next single-stub end or setSubPlayingStopped, and
     * exposed to the host through isStubPlayingStarted.
     */
    private boolean stubPlayingStarted = false;
    /**
     * Pairs stub events: CLIENT_STUB_END is sent only while this is true and then clears it, so
     * each stub start gets at most one end event.
     */
    private boolean clientStubStartSent = false;

    /**
     * Recomputed in adListEnded and cleared by ads-as-stub load errors, VAST errors, or a repeated
     * duplicate. While true, resumePlayingProcedure keeps calling showAds even when the ad list is
     * exhausted.
     */
    private boolean adsAsStubIsOk = false;
    /**
     * Blocks a second ads-as-stub load until a creative actually plays. vastAdsIsPlayingNow(true)
     * clears it.
     */
    private boolean adAsStubLoadingStarted = false;
    /**
     * Only non-empty values replace it, and an empty value makes adsAsStubAllowed false.
     */
    private String adAsStubUrl = "";

    /**
     * Set when stubs were requested before the player had a prepared video. onStubPrepared then
     * starts them and clears it.
     */
    private boolean isWaitingStubStart = false;

    /** Expected stub time after the last ad of an ADPODS pod, computed when that ad starts. */
    private long expectedAdPodStubTime = 0;
    /** Set to true when an ADPODS fatal error occurs; reset on next setVastStartingTime. */
    private boolean adPodAborting = false;

    /**
     * ADPODS abort + reload recovery.
     * Set on fatal ADPODS error; cleared when the delayed reload starts.
     */
    private boolean recoveryPending = false;
    /**
     * Remaining break time captured at the fatal error. startAbortReload copies it into ftlMs so
     * the reload request carries the time actually left.
     */
    private long recoveryFtlMs = 0L;
    /**
     * Which manager slot held the broken pod. It is handed to tearDownAdPodSide when the delayed
     * reload runs.
     */
    private boolean recoveryBrokenIsFirst = false;
    /** Reload started by abort: the next content-pause request hands over to the reloaded ad. */
    private boolean recoveryAwaitingShow = false;
    /**
     * Posts the delayed abort reload on the main thread. setVastStartingTime and
     * resetMidrollResources remove everything pending on it, so a reload scheduled for an old
     * break never fires in a new one.
     */
    private final android.os.Handler recoveryHandler = new android.os.Handler(android.os.Looper.getMainLooper());

    /**
     * Delegates to ViewVisibilityChecker for a description of why the ad container may not be
     * ready to show.
     */
    public String getContainerPreparationIssue() {
        return ViewVisibilityChecker.describePreparationIssue(vastContainer);
    }

    /**
     * Stays -1 until setAvailNumber is called. The value goes into the AVAIL_NUM macro of requests
     * and stub events and into ads-as-stub loads.
     */
    private int availNumber = -1;

    /** MidrollVastManager work from view from activity or fragment. With this variable
     * It can define correct work state: is MidrollVastManager is pause, or if it is continue
     * playing after immediately synchronous call of pause method (from the client code) */
    private boolean isMidrollPausedByApp = false;
    /**
     * Set when IMA pauses a creative on its own or when resumeCurrentAd forces a resume.
     * onAdResumed reads it to treat the next resume as a continuation rather than a new creative
     * start, then clears it.
     */
    private boolean waitResumeFromAppPause = false;

    /**
     * Set once the base reports the ad list as exhausted. While it is false,
     * resumePlayingProcedure still tries showAds because more ads may arrive.
     */
    private boolean adListIsEnded;

    /**
     * The base constructor receives the container and the Yandex views. Only the host callback and
     * the ad-list flag are initialised here.
     */
    public MidrollVastManager(Context context, @NonNull IMidrollPlaying iMidrollPlaying,
                              RelativeLayout vastContainer, AdType adType, YandexViews yandexViews){

        super(context, vastContainer, adType, yandexViews);

        this.iMidrollPlaying = iMidrollPlaying;
        adListIsEnded = false;
    }


    @Override
    public String getAdsUrl(@NonNull DataAds.Ad ad) {
        VastUrlData vastUrlData = new VastUrlData(adType, queuePositionAds.get());
        String dur = String.valueOf(cueDurationForVastRequest / 1000);
        int pst = Math.max((int) getDurationMidroll() / 1000 - (int) getDurationOfLoaded(), 0);
        // The keys are regular-expression patterns for {{NAME}} placeholders, which is why every
        // brace is escaped.
        vastUrlData.setParamsForPlaceholder(CollectionsCompat.mapOf(
                "\\{\\{UPID\\}\\}", currentUpid,
                "\\{\\{AVAIL_NUM\\}\\}", String.valueOf(availNumber),
                "\\{\\{SELLER_ID\\}\\}", String.valueOf(ad.getSellerId()),
                "\\{\\{ADBLOCKUID\\}\\}", getBlockUid(),
                "\\{\\{SPOTID\\}\\}", String.valueOf(spotId),
                "\\{\\{SPOT_TYPE\\}\\}", adType.getAdType(),
                "\\{\\{CONTCAT\\}\\}", NskConfiguration.getContentCategory(),
                "\\{\\{CONTTHEME\\}\\}", NskConfiguration.getContentTheme(),
                "\\{\\{VAST_TAG_ID\\}\\}", String.valueOf(ad.getVastId()),
                // Block time not yet covered by loaded creatives
                "\\{\\{PST\\}\\}", String.valueOf(pst),
                "\\{\\{DURATION\\}\\}", dur,
                "\\{\\{DUR\\}\\}", dur,
                "\\{\\{FTL\\}\\}", String.valueOf(ftlMs / 1000)
        ));
        return  dataAds.getUrl(vastUrlData);
    }

    // OVERRIDDEN METHODS VAST MANAGERS
    @Override
    public void setVastListener(@NonNull VastAdsManager vastAdsManager) {

        // Every callback receives origin flags telling which of the two managers fired, and most
        // tracking uses the first flag to pick that manager's event parameters.
        vastAdsManager.addAdEventListener(new VastAdEventListener(firstVastPlayManagerReady,
                secondVastPlayManagerReady) {
            @Override
            public void onAdCompleted(boolean originFirstVastManager, boolean originSecondVastManager, Ad ad) {
                NLog.printAdsLog("VastAdEventListener.onAdCompleted() time=" + System.currentTimeMillis());
                // For ADPODS every completed creative of the pod is reported here, except while the pod
                // is being aborted and for ads-as-stub (blockId == -111), which use CLIENT_STUB_* events.
                if (playAdCategory == AdCategory.ADPODS
                        && !adPodAborting
                        && getCurrentAdvertisingEventParams(originFirstVastManager).getBlockId() != -111) {
                    NLog.printAdsLog("### ADPODS: CLIENT_CREATIVE_END spotId=" + spotId);
                    sendTrackingAndMonitoringEvents(ad, originFirstVastManager, TrackerEnum.CLIENT_CREATIVE_END);
                    // Advanced after the end event is sent, so the finished creative reports the
                    // old spot and the next creative reports the new one.
                    spotId++;
                    NLog.printAdsLog("### SPOT_ID +1");
                }
            }

            @Override
            public void onFirstQuartile(boolean originFirstVastManager, boolean originSecondVastManager, Ad ad) {
                // Ads-as-stub creatives (block id -111) get no quartile events. They are tracked
                // only with stub start and end events.
                if (getCurrentAdvertisingEventParams(originFirstVastManager).getBlockId() != -111) {
                    sendTrackingAndMonitoringEvents(ad, originFirstVastManager, TrackerEnum.CLIENT_CREATIVE_1Q);
                }
            }

            @Override
            public void onMidpoint(boolean originFirstVastManager, boolean originSecondVastManager, Ad ad) {
                if (getCurrentAdvertisingEventParams(originFirstVastManager).getBlockId() != -111) {
                    sendTrackingAndMonitoringEvents(ad, originFirstVastManager, TrackerEnum.CLIENT_CREATIVE_2Q);
                }
            }

            @Override
            public void onThirdQuartile(boolean originFirstVastManager, boolean originSecondVastManager, Ad ad) {
                if (getCurrentAdvertisingEventParams(originFirstVastManager).getBlockId() != -111) {
                    sendTrackingAndMonitoringEvents(ad, originFirstVastManager, TrackerEnum.CLIENT_CREATIVE_3Q);
                }
            }

            @Override
            public void onAdLoaded(boolean originFirstVastManager, boolean originSecondVastManager, Ad ad) {

                NLog.printAdsLog("VastAdEventListener origin: " + firstVastPlayManagerReady + ", " + secondVastPlayManagerReady);
                NLog.printAdsLog("VastAdEventListener.onAdLoaded" + "("
                        + originFirstVastManager + ", " + originSecondVastManager + ")" + " time=" + System.currentTimeMillis());

                // A creative already seen in this session is treated as a duplicate.
                // matchedAdFound reports it and loads a replacement instead of preparing it.
                if (NskConfiguration.shouldDropSimilarAds() && adStorageContainsThisAdId(ad)) {
                    matchedAdFound(originFirstVastManager, ad, "Similar_ads_error_");
                    return;
                }

                // Non-ADPODS creatives must fit the slot after the time already counted by the
                // timeline. With a 30000 ms break, a 20 s ad and totalDurationOver 12000, 30000 -
                // (20000 + 12000) = -2000 is below zero, so the ad is rejected as too long. Pods
                // skip this check because their length is bounded by the pod itself.
                if (playAdCategory != AdCategory.ADPODS
                        && durationMidroll - (ad.getDuration() * 1000d + totalDurationOver) < 0d) {
                    NLog.printAdsLog(">>> Ролик слишком длинный!");
                    NLog.printAdsLog("durationMidroll = " + durationMidroll
                                + ", totalDurationOver = " + totalDurationOver
                                + ", durationNextAd = " + ad.getDuration() + "");
                    matchedAdFound(originFirstVastManager, ad, "Too_long_ad_error_");
                } else {
                    // Accepted creative: the stub VideoView is attached to the container before
                    // the manager is prepared, and VAST_LOADED is reported for it.
                    saveNewAdCreative(originFirstVastManager, ad);
                    NLog.printAdsLog("PREPARE midroll.");
                    initStubPlayerContainer();
                    prepareVastManager(originFirstVastManager, originSecondVastManager);
                    sendTrackingAndMonitoringEvents(ad, originFirstVastManager, TrackerEnum.VAST_LOADED);
                }
            }

            @Override
            public void onAdPaused(boolean originFirstVastManager, boolean originSecondVastManager, Ad ad) {
                NLog.printAdsLog("VastAdEventListener.onAdPaused() time=" + System.currentTimeMillis());

                // Only non-programmatic pauses reach the host. Library-initiated pauses leave the
                // host state unchanged.
                VastAdsManager currentManager = originFirstVastManager ? firstVastAdsManager : secondVastAdsManager;
                // Check if it's natural pause or it's initiated by library
                if (currentManager != null && !currentManager.isProgrammaticallyPaused() ) {
                    // Устанавливаем флаг ожидания возобновления
                    waitResumeFromAppPause = true;
                    // The host is told playback stopped so it can show its own paused state, and
                    // onAdResumed later reverses this.
                    if (iMidrollPlaying != null) {
                        iMidrollPlaying.setIsVastPlaying(false);
                        iMidrollPlaying.vastAdsPaused(AdType.MID_ROLL);
                    }
                }
            }

            @Override
            public void onAdResumed(boolean originFirstVastManager, boolean originSecondVastManager) {
                NLog.printAdsLog("### VastAdEventListener onAdResumed() called, isResumingFromAppPause: " + waitResumeFromAppPause);

                // Случай 1: возобновление из паузы приложения — обычную логику старта пропускаем
                if (waitResumeFromAppPause) {
                    NLog.printAdsLog(">>> Resume from app pause - skipping normal start logic");
                    waitResumeFromAppPause = false;
                    // == При возобновлении после паузы просто переводим в статус "играет" ==
                    vastAdsIsPlayingNow(true);
                    // A resume after a pause only restores the playing state on the host. It does
                    // not mark a new creative or touch stubs.
                    iMidrollPlaying.vastAdsResumed(AdType.MID_ROLL);
                    iMidrollPlaying.setIsVastPlaying(true);
                } else {
                    // If ads became disallowed while the creative was loading, it is stopped and
                    // destroyed instead of being marked started.
                    if (adsIsNowAllow) {
                        isAdStarted = true;

                        // Each flag is true when the other manager is absent or idle, so only one
                        // manager is marked playing at a time.
                        boolean stateFirst = firstVastAdsManager == null || !firstVastAdsManager.isAdsNowPlaying();
                        boolean stateSecond = secondVastAdsManager == null || !secondVastAdsManager.isAdsNowPlaying();

                        if (firstVastPlayManagerReady && stateSecond) {
                            NLog.printAdsLog(">>> Set PLAYING FIRST");
                            setAdsNowPlaying(firstVastAdsManager, true);
                        } else if(secondVastPlayManagerReady && stateFirst) {
                            NLog.printAdsLog(">>> Set PLAYING SECOND");
                            setAdsNowPlaying(secondVastAdsManager, true);
                        }
                        // Clearing the loaded flag makes the next showAds load a fresh creative
                        // instead of restarting this one.
                        isFirstAdsPlaying = false;
                        isVastManagerLoaded = false;

                        // Time left for stubs after the current ad
                        long pastTime = System.currentTimeMillis() - startingTime;
                        // Stub time that will remain after this creative. For a 60000 ms break
                        // with 20000 ms elapsed and a 15 s creative, 60000 - 20000 - 15000 = 25000
                        // ms of stubs are prepared in advance so they can follow without a gap.
                        long stubsDuration = durationMidroll - (System.currentTimeMillis() - startingTime) - durationNextAd*1000;
                        NLog.printAdsLog("### Всего " + durationMidroll + " мс., прошло " + pastTime +
                                ", текущий ролик на " + durationNextAd*1000 + " мс., нужно составить цепочку стабов на " + stubsDuration);

                        if (playAdCategory != AdCategory.ADPODS) {
                            if (stubsDuration > 0) {
                                initStubPlayer(stubsDuration);
                            }
                            attemptLoadAdsAfterShow();
                        } else {
                            // For ADPODS the IMA SDK manages the pod itself
                            NLog.printAdsLog("### ADPODS: skipping stub init and attemptLoadAdsAfterShow, IMA SDK manages pod");
                        }

                        vastAdsIsPlayingNow(true);
                    } else {
                        // Reached when ads are no longer allowed: the resumed creative is torn
                        // down immediately.
                        stopAds();
                        destroyAds();
                    }
                }
            }

            @Override
            public void onAdContentPauseRequested(double duration) {
                // Marks the prepared creative as startable. showAds checks this flag and consumes
                // it.
                isAdsLoaded = true;
                if (playAdCategory == AdCategory.ADPODS) {
                    // Get AdPod info for actual max slot duration
                    Ad adPodAd = null;
                    if (firstVastAdsManagerPlaying() && firstVastAdsManager != null) {
                        adPodAd = firstVastAdsManager.getCurrentAdFromManager();
                    }
                    if (adPodAd != null) {
                        // The pod max duration is in seconds and is truncated to whole seconds, so
                        // 30.7 becomes 30. A zero or missing value falls back to the event's own
                        // duration.
                        double podMaxDuration = adPodAd.getAdPodInfo().getMaxDuration();
                        if (podMaxDuration > 0) {
                            durationNextAd = (long) podMaxDuration;
                            NLog.printAdsLog("### ADPODS: using pod maxDuration=" + podMaxDuration + "s");
                        } else {
                            durationNextAd = (long) duration;
                        }
                    } else {
                        durationNextAd = (long) duration;
                    }
                } else {
                    durationNextAd = (long) duration;
                }

                // Preparing for the next advertisement

                NLog.printAdsLog(">>> VastAdsManager PAUSED" + ", " + firstVastPlayManagerReady
                                + ", " + secondVastPlayManagerReady);

                // The prepared manager is held paused here. showAds later calls startVastManager
                // for the ready slot to begin playback.
                pauseVastManager(firstVastPlayManagerReady, secondVastPlayManagerReady);
                NLog.printAdsLog("Request prepare midroll ADS.");

                // ADPODS abort recovery: the reloaded ad is prepared — an ADPODS pod is switched to,
                // a DEFAULT ad replaces the gap stub.
                if (recoveryAwaitingShow) {
                    // Consumed once, so later content-pause requests of the reloaded creative take
                    // the normal path.
                    recoveryAwaitingShow = false;
                    if (playAdCategory == AdCategory.ADPODS) {
                        NLog.printSctePublic(">>> ADPODS RECOVERY: Phase 1 paused → switch to recovery pod");
                        // For a pod, the gap stub is not stopped here. onAdPodChainSwitched stops
                        // it while adPodAborting is still set.
                        switchToPreloadedAdPod();
                        return;
                    }
                    // DEFAULT recovery ready: stop the gap stub and show the new DEFAULT ad.
                    if (stubPlayer != null) {
                        // The gap stub is stopped before showAds so stub video and the new
                        // creative do not play together.
                        stubPlayer.pauseVideoView();
                        stubPlayer.releaseStubPlayer();
                    }
                    // Cleared so a late onStubPrepared cannot resume the stub that was just
                    // released.
                    isWaitingStubStart = false;
                    NLog.printSctePublic(">>> ADPODS→DEFAULT fallback: DEFAULT ready → stop gap stub, showAds()");
                    showAds();
                }
            }

            @Override
            public void onAdContentResumeRequested() {
                NLog.printAdsLog("VastAdEventListener.onAdContentResumeRequested() time=" + System.currentTimeMillis());
            }

            @Override
            public void onAllAdsCompleted() {
                // For ADPODS the block continues via finishAdPodToStub,
                // except the chain case where the next pod takes over.
                if (playAdCategory == AdCategory.ADPODS) {
                    // The fatal-error path already moved the break onto stubs, so the pod's own
                    // completion must not start that path a second time.
                    if (adPodAborting) {
                        // Abort path already handled via finishAdPodToStub in vastViewOnAdPodFatalError.
                        NLog.printAdsLog("### ADPODS: onAllAdsCompleted ignored — abort already handled");
                        return;
                    }
                    if (chainPreloadActive) {
                        // Active pod ended; hand over to the preloaded next pod.
                        chainPreloadActive = false;
                        if (firstVastAdsManagerPlaying()) {
                            setAdsNowPlaying(firstVastAdsManager, false);
                        } else if (secondVastAdsManagerPlaying()) {
                            setAdsNowPlaying(secondVastAdsManager, false);
                        }
                        // chainPreloadReady tells whether pod N+1 has finished loading. If not,
                        // pendingChainedPodStart defers the switch until it is ready.
                        if (chainPreloadReady) {
                            NLog.printSctePublic(">>> AdPod CHAIN: switch to preloaded pod");
                            switchToPreloadedAdPod();
                        } else {
                            NLog.printSctePublic(">>> AdPod CHAIN: pod N+1 not ready, defer switch");
                            pendingChainedPodStart = true;
                        }
                        return;
                    }
                    NLog.printAdsLog("### ADPODS: ALL_ADS_COMPLETED — pod finished");
                    // A normal pod end: the rest of the slot goes to stubs, or the break closes if
                    // too little time is left.
                    finishAdPodToStub();
                }
            }

            @Override
            public void onLogEvent(Map<String, String> errorData) {
                NLog.printAdsLog(">>> LOG EVENT! Error? " + errorData);
            }

            @Override
            public void onAdSkipped(boolean originFirstVastManager, boolean originSecondVastManager, Ad ad){
                // The skip is reported for both categories. A pod keeps playing inside IMA, so
                // only the spot number advances. A single creative hands over to
                // resumePlayingProcedure to pick the next ad, stubs or closing.
                sendTrackingAndMonitoringEvents(ad, originFirstVastManager, TrackerEnum.CLIENT_AD_BLOCK_SKIP);

                if (playAdCategory == AdCategory.ADPODS) {
                    spotId ++;
                    NLog.printAdsLog("### ADPODS: ad skipped, waiting for IMA SDK to continue pod");
                } else {
                    resumePlayingProcedure();
                }
            }

            @Override
            public void onAdClicked(boolean originFirstVastManager, boolean originSecondVastManager, Ad ad) {
                // Clicks are forwarded to the host first, then tracked as ADVERT_CLICK.
                if (iMidrollPlaying != null) iMidrollPlaying.onAdClicked(AdType.MID_ROLL);
                sendTrackingAndMonitoringEvents(ad, originFirstVastManager, TrackerEnum.ADVERT_CLICK);
            }

            @SuppressLint({"SetJavaScriptEnabled", "ClickableViewAccessibility"})
            @Override
            public void onAdStarted(boolean originFirstVastManager, boolean originSecondVastManager, Ad startedAd) {
                // Kept for the stub end event in vastViewOnCreativeCompleted.
                MidrollVastManager.this.startedAd = startedAd;


                // The creative's WebView is looked up in the container of the manager now playing.
                // The tag records which container it came from.
                if (firstVastAdsManagerPlaying() && firstInVastContainer != null) {
                    currentWebView = findWebView(firstInVastContainer);
                    if (currentWebView != null) currentWebView.setTag("FirstWebView");
                } else if (secondVastAdsManagerPlaying() && secondInVastContainer != null) {
                    currentWebView = findWebView(secondInVastContainer);
                    if (currentWebView != null) currentWebView.setTag("SecondWebView");
                } else {
                    currentWebView = null;
                }

                if (currentWebView != null) {
                    currentWebView.setWebViewClient(new MyWebViewClient());
                    // Back presses are consumed only when the WebView can navigate back in its own
                    // history. Otherwise false lets the key reach the host, for example to leave
                    // the screen.
                    currentWebView.setOnKeyListener((v, keyCode, event) -> {
                        // Handling the "back" button click
                        NLog.printAdsLog("### WebView handle GoBack !");
                        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode==KeyEvent.KEYCODE_BACK) {
                            NLog.printAdsLog("### Ask WebView -> CanGoBack ?");
                            if(currentWebView.canGoBack()){
                                NLog.printAdsLog("### Answer is YES");
                                ((WebView) v).goBack();
                                return true;
                            } else {
                                NLog.printAdsLog("### Answer is NO");
                            }
                        }
                        return false;
                    });
                    NLog.printAdsLog(">>> GET WEBVIEW !!!");
                }

                NLog.printAdsLog("VastAdEventListener origin: " + firstVastPlayManagerReady
                        + ", " + secondVastPlayManagerReady);

                NLog.printAdsLog("VastAdEventListener.onAdStarted() time=" + System.currentTimeMillis());

                // ADPODS: at the last ad of the pod either preload the next pod (chain) or pre-init stubs
                if (playAdCategory == AdCategory.ADPODS && startedAd != null) {
                    startedAd.getAdPodInfo();
                    // Position and total are 1-based pod counters, so currentPos == totalAds marks
                    // the last ad of the pod.
                    int currentPos = startedAd.getAdPodInfo().getAdPosition();
                    int totalAds = startedAd.getAdPodInfo().getTotalAds();
                    NLog.printAdsLog("AdPod: playing ad " + currentPos + " of " + totalAds
                            + ", duration=" + startedAd.getDuration() + "s"
                            + ", podMaxDuration=" + startedAd.getAdPodInfo().getMaxDuration() + "s");

                    // Only once per pod: when its last ad starts and no stub time has been computed yet.
                    if (currentPos == totalAds && expectedAdPodStubTime == 0) {
                        // The fit result of the loader behind the playing manager decides between
                        // chaining a next pod and preparing stubs.
                        VastLoader activeLoader = (firstVastAdsManagerPlaying()) ? firstVastLoader : secondVastLoader;
                        AdPodFitResult fit = (activeLoader != null) ? activeLoader.getLastAdPodFitResult() : null;

                        if (fit != null && fit.shouldChain() && hasNextAdPodUrl()) {
                            // Next block in queue is an AdPod → preload pod N+1 while the current one
                            // is still playing; no stubs for an AdPod chain.
                            ftlMs = fit.ftlMs();
                            NLog.printSctePublic(">>> AdPod CHAIN: preload next pod, FTL=" + ftlMs + "ms");
                            chainPreloadActive = true;
                            chainPreloadReady = false;
                            isVastManagerLoaded = false;
                            queuePositionAds.getAndIncrement();
                            loadAds();
                        } else {
                            // Stub time expected after the last ad. With a 60000 ms slot, 35000 ms
                            // elapsed and a 20.5 s last ad, 60000 - 35000 - 20500 = 4500 ms.
                            // Because that exceeds 1000 ms, stubs are prepared now, and
                            // finishAdPodToStub later checks this figure against the real
                            // remaining time.
                            long elapsed = System.currentTimeMillis() - startingTime;
                            long lastAdDurationMs = (long) (startedAd.getDuration() * 1000);
                            expectedAdPodStubTime = durationMidroll - elapsed - lastAdDurationMs;
                            NLog.printAdsLog("### ADPODS: pre-init stubs PARALLEL with last ad"
                                    + ", expected=" + expectedAdPodStubTime + "ms"
                                    + " (slot=" + durationMidroll + "ms, elapsed=" + elapsed + "ms"
                                    + ", lastAd=" + lastAdDurationMs + "ms)");
                            // Start stubs in parallel only when the remaining time is longer than
                            // the minimal stub time.
                            if (expectedAdPodStubTime > MIN_STUB_VIDEO_TIME_MS) {
                                initStubPlayer(expectedAdPodStubTime);
                            } else if (expectedAdPodStubTime < 0) {
                                // A negative figure means the pod runs past the slot, so no stubs
                                // are prepared.
                                NLog.printAdsLog("### ADPODS: pod overshoots slot by "
                                        + (-expectedAdPodStubTime) + "ms — no stubs, last ad will be cut by Instant closing");
                            } else {
                                NLog.printAdsLog("### ADPODS: pod fits slot tightly (expected=" + expectedAdPodStubTime + "ms <= 1000ms) — no stubs needed");
                            }
                        }
                    }
                }

                // Ads-as-stub creatives (block id -111) report a stub start with the media URL of
                // the originating manager, and set clientStubStartSent so the matching end can be
                // sent.
                if (getCurrentAdvertisingEventParams(originFirstVastManager).getBlockId() != -111) {
                    sendTrackingAndMonitoringEvents(startedAd, originFirstVastManager, TrackerEnum.CLIENT_CREATIVE_START);
                } else {
                    String stubUrl = (originFirstVastManager) ? firstCurrentMediaUrl : secondCurrentMediaUrl;
                    NskConfiguration.sendAdvertisingEvent(TrackerEnum.CLIENT_STUB_START,
                            getExtendedEventParamsForStub(startedAd.getAdId(), stubUrl), null);
                    clientStubStartSent = true;
                }
                // Setting up a block state for the first time
                if (isFirstStartIma.get()) {
                    setIsBlockPlaying(true);
                    isFirstStartIma.set(false);
                    if (isFirstStartAd.get()) {
                        isFirstStartAd.set(false);
                        finishingEventWasSent.set(false);
                        NskConfiguration.sendEvent(TrackerEnum.CONTENT_END,
                                getAdsManagerCurrentAdParams(startedAd, originFirstVastManager));
                    }
                }
            }
        });

        // An error from an ads-as-stub creative also disables further ads-as-stub loading before
        // the common error handling runs.
        vastAdsManager.addAdErrorListener(new VastAdErrorListener(firstVastPlayManagerReady, secondVastPlayManagerReady) {
            @Override
            public void onVastError(@NonNull AdErrorEvent adErrorEvent, boolean originFirstVastManager) {
                NLog.printAdsLog("MidrollVastManager.onVastError() time = " + System.currentTimeMillis());
                if (getCurrentAdvertisingEventParams(originFirstVastManager).getBlockId() == -111) {
                    NLog.printAdsLog(">>> Орбиталки содержат кривой VAST!");
                    adsAsStubIsOk = false;
                }
                vastPlayingError(adErrorEvent, originFirstVastManager);
            }
        });

    }


    /**
     * Starts the already loaded VAST or Yandex ad, or requests loading of the next one.
     * @return true if an ad was started
     */
    @Override
    public boolean showAds() {
        NLog.printAdsLog("MidrollVastManager.showAds() time=" + System.currentTimeMillis());

        // The result stays true only when an already loaded manager is started. Every loading path
        // returns false.
        boolean result = true;

        // First call: start midroll timer + enable stubs
        if(isFirstCallShowAd){
            // On the first call of a break, stubs are allowed and the timeline starts ticking.
            // After resetMidrollResources the handler and runnable are null until
            // initializationAds runs again, so no ticks are scheduled before then.
            if(stubPlayer != null) stubPlayer.setIsAllowPlayStubs(true);

            if (handlerMidrollTimeline != null) {
                handlerMidrollTimeline.postDelayed(runnableMidrollTimeline,
                        TIMELAPSE_MIDROLL_HANDLER_DURATION);
            }

            isFirstCallShowAd = false;
        }

        // VAST is checked before Yandex. Each branch consumes isAdsLoaded so the same creative is
        // not started twice.
        if (isVastManagerLoaded) { // Если уже загрузились ads-ы Vast-а

            if (isAdsLoaded) {
                if (iMidrollPlaying != null) iMidrollPlaying.setIsVastPlaying(true);
                startVastManager(firstVastPlayManagerReady,
                        secondVastPlayManagerReady);
                showViewAfterAdResumed();
                isAdsLoaded = false;
            } else {
                result = false;
                // Loaded manager but no startable creative yet: loading is requested and the host
                // is told nothing is playing.
                loadAds();
            }

        } else if (isYandexManagerLoaded) { // Если уже загрузились ads-ы Yandex-а

            if (isAdsLoaded) {
                if (iMidrollPlaying != null) iMidrollPlaying.setIsVastPlaying(true);
                startYandexManager(firstYandexReady, secondYandexReady);
                // Yandex playback reports no WebView, so the container's visibility is checked
                // here instead.
                verifyAdContainerVisibility(vastContainer);
                isAdsLoaded = false;
            } else {
                result = false;
                loadAds();
            }

        } else {
            result = false;
            loadAds();
        }
        // Any false result also tells the host that no VAST ad is playing.
        if (iMidrollPlaying != null && !result) iMidrollPlaying.setIsVastPlaying(false);
        return result;
    }

    /**
     * Stops only the first playing source found, VAST before Yandex, and clears its ready flag so
     * showAds will not restart it. A loaded stub is paused as well, which requires stubPlayer to
     * exist.
     */
    public void suspendCurrentAndWaitNext() {
        NLog.printAdsLog(">>> MidrollVastManager suspendCurrentAndWaitNext()");

        if (firstVastAdsManagerPlaying()) {
            setAdsNowPlaying(firstVastAdsManager, false);
            forcedStopPlaying(firstVastAdsManager);
            firstVastPlayManagerReady = false;
        } else if (secondVastAdsManagerPlaying()) {
            setAdsNowPlaying(secondVastAdsManager, false);
            forcedStopPlaying(secondVastAdsManager);
            secondVastPlayManagerReady = false;
        } else if (firstYandexAdsManagerPlaying()) {
            setYandexAdsNowPlaying(firstPlayYandex, false);
            firstPlayYandex.stopVideo();
            firstYandexReady = false;
        } else if (secondYandexAdsManagerPlaying()) {
            setYandexAdsNowPlaying(secondPlayYandex, false);
            secondPlayYandex.stopVideo();
            secondYandexReady = false;
        }

        vastAdsIsPlayingNow(false);

        if (stubPlayer.isAvailableStubs()) {
            stubPlayer.pauseVideoView();
        }
    }

    /**
     * Pauses only the first active source found, in the order VAST, Yandex, stub.
     * isMidrollPausedByApp records the pause so resumeCurrentAd acts only after one.
     */
    @Override
    public void pauseCurrentAd() {
        NLog.printAdsLog(">>> MidrollVastManager pauseCurrentAd()");

        // AdPods не поддерживают паузу от хоста
        if (playAdCategory == AdCategory.ADPODS) {
            NLog.printAdsLog(">>> ADPODS: host pauseCurrentAd skipped (not supported for AdPods)");
            return;
        }

        isMidrollPausedByApp = true;

        // Ставим соответствующий менеджер на паузу
        if (firstVastAdsManagerPlaying()) {
            NLog.printAdsLog(">>> Pausing FIRST VAST ad");
            firstVastAdsManager.pauseCurrentAd();
        } else if (secondVastAdsManagerPlaying()) {
            NLog.printAdsLog(">>> Pausing SECOND VAST ad");
            secondVastAdsManager.pauseCurrentAd();
        } else if (firstYandexAdsManagerPlaying()) {
            NLog.printAdsLog(">>> Pausing FIRST Yandex ad");
            firstPlayYandex.pauseVideo();
        } else if (secondYandexAdsManagerPlaying()) {
            NLog.printAdsLog(">>> Pausing SECOND Yandex ad");
            secondPlayYandex.pauseVideo();
        } else if (stubPlayer != null && stubPlayer.isStubPlayerPLaying()) {
            NLog.printAdsLog(">>> Pausing STUB player");
            stubPlayer.pauseVideoView();
            // The stub player is also told about the background state so it can handle its timing
            // while paused.
            stubPlayer.onAppBackground();
        }

        vastAdsIsPlayingNow(false);
    }

    @Override
    public void resumeCurrentAd() {
        NLog.printAdsLog(">>> MidrollVastManager resumeCurrentAd()");

        // AdPods не поддерживают паузу от хоста (значит, и возобновление тоже)
        if (playAdCategory == AdCategory.ADPODS) {
            NLog.printAdsLog(">>> ADPODS: host resumeCurrentAd skipped (not supported for AdPods)");
            return;
        }

        if (!isMidrollPausedByApp) {
            NLog.printAdsLog(">>> Not paused by app, ignoring resume");
            return;
        }

        isMidrollPausedByApp = false;
        waitResumeFromAppPause = true; // Мы форсируем возобновление

        // Возобновляем соответствующий менеджер
        if (firstVastAdsManagerPlaying()) {
            NLog.printAdsLog(">>> Resuming FIRST VAST ad");
            firstVastAdsManager.resumeCurrentAd();
        } else if (secondVastAdsManagerPlaying()) {
            NLog.printAdsLog(">>> Resuming SECOND VAST ad");
            secondVastAdsManager.resumeCurrentAd();
        } else if (firstYandexAdsManagerPlaying()) {
            NLog.printAdsLog(">>> Resuming FIRST Yandex ad");
            firstPlayYandex.resumeVideo();
            waitResumeFromAppPause = false; // Для яндекса сразу возобновляем
        } else if (secondYandexAdsManagerPlaying()) {
            NLog.printAdsLog(">>> Resuming SECOND Yandex ad");
            secondPlayYandex.resumeVideo();
            waitResumeFromAppPause = false; // Для яндекса сразу возобновляем
        } else if (stubPlayer != null && stubPlayer.isStubPlayerPLaying()) {
            NLog.printAdsLog(">>> Resuming STUB player");
            stubPlayer.resumeVideoView();
            waitResumeFromAppPause = false; // Для стаба сразу возобновляем
        } else {
            NLog.printAdsLog(">>> No active ad to resume");
            waitResumeFromAppPause = false;
        }
    }

    /**
     * Stopping playing after stub ended
     */
    @Override
    public void onStubPlayingComplete() {
        // A stub end closes the break unless one end was set to be absorbed. In that case the flag
        // is re-armed for the next stub end.
        if (shouldDropAtStubEnd) {
            if(iMidrollPlaying != null) iMidrollPlaying.closeMidrollBecauseStubIsPlayingEnd();
        } else {
            shouldDropAtStubEnd = true;
        }
    }

    @Override
    public void onStubPlayingStarted() {
        NLog.printAdsLog("### MidrollVastManager onStabPlayingStarted()");
        stubPlayingStarted = true;
    }

    @Override
    public void onStubPrepared() {
        NLog.printAdsLog("### MidrollVastManager.onStubPrepared()");
        // Stubs were requested before they were ready: start them now
        if (isWaitingStubStart) {
            isWaitingStubStart = false;
            stubPlayer.resumeVideoView();
            clearAndRemoveVastViews();
        }
    }

    @Override
    public void afterLoadingError(@NonNull AdLoadParam adLoadParam) {
        // If ads are still allowed, an ads-as-stub failure (block id -111) only disables that
        // source, and other failures go to failLoadedAds for that block. If ads are no longer
        // allowed, the break is finished.
        if (isAllowPlayAds) {
            adsIsProcessLoading = false;
            final int blockId = adLoadParam.getVastBlockId();

            if (blockId == -111) {
                NLog.printAdsLog(">>> AdsAsStub loading ERROR!!!");
                adsAsStubIsOk = false;
            } else {
                failLoadedAds(blockId);
            }
        } else {
            vastAdsHasFinished();
        }
    }

    @Override
    public void matchedAdFound(boolean originFirstVastManager, @NonNull Ad ad, String similarAdText) {

        // Counts duplicates in a row. The first duplicate triggers one reload of the same queue
        // entry. The second resets the counter to 0 and gives up on that entry, so counter 0→1
        // reloads and 1→2 fails.
        matchedCreativesCounter++;

        NLog.printAdsLog("### Midroll MatchedAdFound, first? " + originFirstVastManager + ", " + ad.getAdId() + ", " + ad.getCreativeId());

        // Monitoring parameters come from whichever manager is ready, first before second, and are
        // null when neither is.
        MonitoringParams monitoringParams = firstVastPlayManagerReady && firstVastAdsManager != null ?
                getAdsManagerCurrentAdParams(ad, true) : secondVastPlayManagerReady && secondVastAdsManager != null ?
                getAdsManagerCurrentAdParams(ad, false) : null;
        ExtendedEventParams extendedEventParams = getExtendedParamsForBaseAdvertisingEvent(originFirstVastManager);
        extendedEventParams.setParamsForAppend(CollectionsCompat.mapOf("error_code",
                similarAdText + ad.getAdId() + "_" + ad.getCreativeId()));
        NskConfiguration.sendEventWithExtraParams(TrackerEnum.ADSERROR, extendedEventParams, monitoringParams);

        if (isAllowPlayAds) {

            adsIsProcessLoading = false;
            isVastManagerLoaded = false;

            invertVastLoadersState();

            // The block id of the loader that delivered the duplicate decides between reloading
            // ads-as-stub and reloading a queue entry.
            final int positionBlockId = (originFirstVastManager ? firstVastLoader : secondVastLoader).getVastBlockId();
            // The queue position is not advanced, so the reload re-requests the same entry with
            // freshly built macros.
            DataAds.Ad nextAd = dataAds.getAd(adType, queuePositionAds.get());

            if (matchedCreativesCounter < 2) {
                NLog.printAdsLog("### MatchedAdFound RELOAD < 2");
                if (positionBlockId == -111) { // ADS_AS_STUB RELOAD
                    loadAdsAsStub(adAsStubUrl, cueDurationForVastRequest / 1000,
                            (int) durationOfLoaded, availNumber);
                } else {
                    if (nextAd == null) return;
                    // Only DEFAULT and YANDEX entries are reloaded here. Any other category loads
                    // nothing.
                    switch (nextAd.getCategory()) {
                        case DEFAULT:
                            loadVastAds(getAdsUrl(nextAd), nextAd.getVastId(), nextAd.getBlockId(), nextAd.getSellerId());
                            break;
                        case YANDEX:
                            loadYandexInstream(getAdsUrl(nextAd), nextAd.getVastId(), nextAd.getBlockId(), nextAd.getSellerId());
                            break;
                    }
                }
            } else {

                NLog.printAdsLog("### MatchedAdFound RELOAD > 2!");

                matchedCreativesCounter = 0;

                if (positionBlockId == -111) {
                    NLog.printAdsLog(">>> В орбиталках опять тот же VAST!");
                    adsAsStubIsOk = false;
                } else {
                    // After a repeated duplicate the queue entry is marked failed, or the break is
                    // finished when the queue has no entry at this position.
                    if (nextAd != null) failLoadedAds(nextAd.getBlockId());
                    else vastAdsHasFinished();
                }
            }
        } else {
            vastAdsHasFinished();
        }
    }

    @Override
    public void adBlockFailure(AdType adType) {
        NLog.printAdsLog(">>> adBlockFailure !! adAsStubLoadingStarted = " + adAsStubLoadingStarted);
        // The host always hears of the failure. The break is closed only if no creative has
        // started yet, so a failure after an ad started leaves the break running.
        if (iMidrollPlaying != null) {
            iMidrollPlaying.adBlockFailure(adType);
            // Close the block only if no ad has started yet
            if (!isAdStarted) {
                NLog.printAdsLog("### Closing by errors!");
                iMidrollPlaying.closeMidrollBecauseError();
            }
        }
    }
    // FOR STUB !!!
    @Override
    public void adListEnded() {
        NLog.printAdsLog("MidrollVastManager.adListEnded() time=" + System.currentTimeMillis()
                + ", adListIsEnded = " + adListIsEnded);

        // Ads-as-stub becomes the fallback once the list is exhausted. It loads at most once per
        // played creative and only after some ad has started, with the cue duration in seconds and
        // the loaded seconds truncated to int.
        if (!adListIsEnded) adListIsEnded = true;

        adsAsStubIsOk = adsAsStubAllowed(); // условие успешной загрузки ads as stub

        if (isAdStarted && adsAsStubIsOk && !adAsStubLoadingStarted) {
            NLog.printAdsLog("### adAsStubUrl = " + adAsStubUrl);
            adAsStubLoadingStarted = true;
            loadAdsAsStub(adAsStubUrl, cueDurationForVastRequest / 1000,
                    (int) durationOfLoaded, availNumber);
        }
    }

    @Override
    public void continueAfterAdPlayError() {
        // After a playback error the break continues as if the creative had ended: next ad, stubs
        // or closing.
        resumePlayingProcedure();
    }

    // YANDEX LISTENER
    @Override
    public void setYandexListener(@NonNull YandexAdsManager yandexAdsManager) {
        yandexAdsManager.addAdEventListener(new YPlayerEasy.YandexInstreamListener() {
            @Override
            public void onYPlayerAdPrepared() {
                NLog.printAdsLog("### YPlayerEasy.YandexInstreamListener onYPlayerAdPrepared()");

                // Only the first prepared Yandex creative of a break is announced to the host.
                if (iMidrollPlaying != null && isFirstCallVastAdReady) {
                    isFirstCallVastAdReady = false;
                    iMidrollPlaying.onYandexAdReadyToPlay();
                }
            }

            @Override
            public void getDurationOnYandexPlayer(long duration) {
                // Yandex reports milliseconds. 15500 becomes durationNextAd 15, and that 15 is
                // added to durationOfLoaded.
                durationNextAd = duration/1000;
                durationOfLoaded += durationNextAd;
                NLog.printAdsLog("### YPlayerEasy.YandexInstreamListener durationNextAd = " + durationNextAd);
            }
            @Override
            public void onAdStarted() {
                NLog.printAdsLog("### YPlayerEasy.YandexInstreamListener onAdStarted()");

                // Setting up a block state for the first time
                if (isFirstStartAd.get()) {
                    isFirstStartAd.set(false);
                    finishingEventWasSent.set(false);
                    setIsBlockPlaying(true);
                    NskConfiguration.sendEvent(TrackerEnum.CONTENT_END, null);
                }

                if (adsIsNowAllow) {
                    isAdStarted = true;
                    isFirstAdsPlaying = false;
                    isYandexManagerLoaded = false;

                    // Yandex advances the spot at start, unlike VAST, which advances it when the
                    // creative completes.
                    spotId ++;

                    attemptLoadAdsAfterShow();

                    vastAdsIsPlayingNow(true);
                    sendYandexTrackerEvent(TrackerEnum.CLIENT_CREATIVE_START);
                } else {
                    stopAds();
                    destroyAds();
                }
            }
            @Override
            public void onAResumed() {
                NLog.printAdsLog("### YPlayerEasy.YandexInstreamListener onAResumed()");
            }
            @Override
            public void onAdLoadingError() {
                NLog.printAdsLog("### YPlayerEasy.YandexInstreamListener onAdLoadingError()");
                resumePlayingProcedure();
            }
            @Override
            public void onAdCompleted() {
                NLog.printAdsLog("### YPlayerEasy.YandexInstreamListener onAdCompleted()");
                // resumePlayingProcedure runs first, so any next ad or stub is started before this
                // creative's end event is sent.
                resumePlayingProcedure();
                sendYandexTrackerEvent(TrackerEnum.CLIENT_CREATIVE_END);
            }
            @Override
            public void onAdSkipped() {
                NLog.printAdsLog("### YPlayerEasy.YandexInstreamListener onAdSkipped()");
                resumePlayingProcedure();
            }
            @Override
            public void onAdNotPrepared() {
                NLog.printAdsLog("### YPlayerEasy.YandexInstreamListener onAdNotPrepared()");
                // A Yandex creative that cannot be prepared ends the whole break, not just this
                // creative.
                stopAds();
                destroyAds();
                if (iMidrollPlaying != null) iMidrollPlaying.forceCloseAds();
            }
            @Override
            public void onAdClicked() {
                sendYandexTrackerEvent(TrackerEnum.ADVERT_CLICK);
                NLog.printAdsLog("### YPlayerEasy.YandexInstreamListener onAdClicked()");
            }
            @Override
            public void onAdClosed() {
                NLog.printAdsLog("### YPlayer.onAdClosed()");
            }
            @Override
            public void onAdFirstQuartile() {
                NLog.printAdsLog("### YPlayerEasy.YandexInstreamListener onAdFirstQuartile()");
                sendYandexTrackerEvent(TrackerEnum.CLIENT_CREATIVE_1Q);
            }
            @Override
            public void onAdMidQuartile() {
                NLog.printAdsLog("### YPlayerEasy.YandexInstreamListener onAdMidQuartile()");
                sendYandexTrackerEvent(TrackerEnum.CLIENT_CREATIVE_2Q);
            }
            @Override
            public void onAdThirdQuartile() {
                NLog.printAdsLog("### YPlayerEasy.YandexInstreamListener onAdThirdQuartile()");
                sendYandexTrackerEvent(TrackerEnum.CLIENT_CREATIVE_3Q);
            }
            @Override
            public void onYandexPlayingError() {
                NLog.printAdsLog("### YPlayerEasy.YandexInstreamListener onYandexPlayingError()");
            }
        });

        // Marks the Yandex creative as startable as soon as the listener is attached. The Yandex
        // branch of showAds relies on this flag.
        isAdsLoaded = true;
    }

    // ========================================================
    // BEGIN STUB PLAYING METHODS
    // ========================================================
    @Override
    public void notifyAboutStubPlayingError(String adId, String videoUrl) {
        // Stub playback and timeout failures are both reported as ADSERROR with the stub's id and
        // URL placeholders and a fixed error_message.
        ExtendedEventParams extendedEventParams = getExtendedEventParamsForStub(adId, videoUrl);
        String errorText = "Stub Playing Error";
        extendedEventParams.setParamsForAppend(CollectionsCompat.mapOf("error_message", errorText));
        NskConfiguration.sendAdvertisingEvent(TrackerEnum.ADSERROR, extendedEventParams, null);
    }

    @Override
    public void notifyAboutStubTimeoutError(String adId, String videoUrl) {
        ExtendedEventParams extendedEventParams = getExtendedEventParamsForStub(adId, videoUrl);
        String errorText = "Stub Timeout Error";
        extendedEventParams.setParamsForAppend(CollectionsCompat.mapOf("error_message", errorText));
        NskConfiguration.sendAdvertisingEvent(TrackerEnum.ADSERROR, extendedEventParams, null);
    }

    @Override
    public void notifyAboutSingleStubStart(String adId, String videoUrl) {
        ExtendedEventParams extendedEventParams = getExtendedEventParamsForStub(adId, videoUrl);
        // Sets the pairing flag so notifyAboutSingleStubEnd sends exactly one matching end.
        NskConfiguration.sendAdvertisingEvent(TrackerEnum.CLIENT_STUB_START, extendedEventParams, null);
        clientStubStartSent = true;
    }

    @Override
    public void notifyAboutSingleStubEnd(String adId, String videoUrl) {
        // The spot advances after every single-stub end, even when the end event is skipped for
        // lack of a start.
        stubPlayingStarted = false;
        if (clientStubStartSent) {
            clientStubStartSent = false;
            ExtendedEventParams extendedEventParams = getExtendedEventParamsForStub(adId, videoUrl);
            NskConfiguration.sendAdvertisingEvent(TrackerEnum.CLIENT_STUB_END, extendedEventParams, null);
        } else {
            NLog.printAdsLog("### CLIENT_STUB_END (single) skipped — no preceding CLIENT_STUB_START");
        }

        spotId++;
        NLog.printAdsLog("### STUB SPOT_ID +1");
    }

    /**
     * Sends the end event for the stub currently loaded in the player, reading its id and URL from
     * stubPlayer. It does nothing unless a start is pending.
     */
    public void sendStubEndEvent() {
        if (!clientStubStartSent) {
            NLog.printAdsLog("### CLIENT_STUB_END 3 skipped — no preceding CLIENT_STUB_START");
            return;
        }
        ExtendedEventParams extendedEventParams = getExtendedEventParamsForStub(stubPlayer.getCurrentStubId(),
                stubPlayer.getCurrentStubUrl());
        NLog.printAdsLog("### CLIENT_STUB_END 3");
        clientStubStartSent = false;
        NskConfiguration.sendAdvertisingEvent(TrackerEnum.CLIENT_STUB_END, extendedEventParams, null);
    }

    @Override
    public void setIsBlockPlaying(boolean isBlockPlaying) {
        // The host decides what "block playing" means for its UI. This only forwards the flag.
        if (iMidrollPlaying != null) {
            iMidrollPlaying.isBlockPlaying(isBlockPlaying);
        }
    }

    @NonNull
    private ExtendedEventParams getExtendedEventParamsForStub(String adId, String videoUrl) {
        ExtendedEventParams extendedEventParams = new ExtendedEventParams();
        extendedEventParams.setParamsForPlaceholder(CollectionsCompat.mapOf(
                "\\{\\{UPID\\}\\}", currentUpid,
                "\\{\\{AVAIL_NUM\\}\\}", String.valueOf(availNumber),
                "\\{\\{ADBLOCKUID\\}\\}", getBlockUid(),
                "\\{\\{SPOTID\\}\\}", String.valueOf(spotId),
                "\\{\\{SPOT_TYPE\\}\\}", adType.getAdType(),
                "\\{\\{STUB_ID\\}\\}", adId,
                "\\{\\{STUB_URL\\}\\}", videoUrl
        ));
        return extendedEventParams;
    }

    // ========================================================
    // END STUB PLAYING METHODS
    // ========================================================

    /** To calculate responding for FTL Condition */
    public long getDurationMidroll() {
        return durationMidroll;
    }

    public double getDurationOfLoaded() {
        return durationOfLoaded;
    }

    /** Report current midroll ad block duration in seconds */
    @Override
    public int getDurationSec() {
        // Whole seconds of the break, for example 45500 ms gives 45.
        return Math.max((int) getDurationMidroll()/1000, 0);
    }

    /**
     * Remaining block time in seconds that is not covered by already loaded creatives.
     */
    @Override
    public int getPstSec() {
        // Same value as the PST macro. For example, 30000 ms with 12.5 s loaded gives 30 - 12 =
        // 18, and a negative result is clamped to 0.
        return Math.max((int) (getDurationMidroll()/1000) - (int) getDurationOfLoaded(), 0);
    }

    @Override
    public void initializationAds(@NonNull DataAds dataAds) {

        NLog.printAdsLog("MidrollVastManager.initializationAds() time="
                + System.currentTimeMillis());

        // Load configurations
        initDataAds(dataAds);

        // Initialization handlers:
        initializationHandlers();
        // Initialization midroll timer handler:
        initializationMidrollHandler();
    }

    private void initializationMidrollHandler(){
        NLog.printAdsLog("MidrollVastManager.initializationMidrollHandler() time=" + System.currentTimeMillis());

        // The handler and runnable are created only when null. After removeMidrollRunnable nulls
        // them, the next call builds fresh ones.
        if (handlerMidrollTimeline == null) handlerMidrollTimeline = new Handler(Looper.getMainLooper());

        if (runnableMidrollTimeline == null) {
            runnableMidrollTimeline = new Runnable() {
                @Override
                public void run() {
                    // The runnable reposts itself every tick until removeMidrollRunnable clears
                    // the handler's queue.
                    totalDurationOver += TIMELAPSE_MIDROLL_HANDLER_DURATION;
                    handlerMidrollTimeline.postDelayed(this, TIMELAPSE_MIDROLL_HANDLER_DURATION);
                }
            };
        }

    }

    public void initializationStubPlayer(StubMap stubs, String stubBaseUrl) {

        NLog.printAdsLog("MidrollVastManager.initializationStubPlayer() time=" + System.currentTimeMillis());

        // Each call creates a new StubPlayer with the stub map and base URL and points its
        // callbacks at this manager.
        stubPlayer = new StubPlayer(context, stubs, stubBaseUrl);
        stubPlayer.setStubPlayerInterface(this);
    }

    /**
     * Prepares stubs to cover the given milliseconds, rounded up to whole seconds, so 4500 becomes
     * 5000 and 4000 stays 4000. The first stub loads only if stubs are available, and any earlier
     * absorbed stub end is cancelled by re-arming shouldDropAtStubEnd.
     */
    private void initStubPlayer(long time) {
        NLog.printAdsLog("MidrollVastManager.initStubPlayer(" + time + ") time=" + System.currentTimeMillis());
        stubPlayer.initVideoView();
        stubPlayer.setVideoDuration(correctedToFixedPieceOfTime(time));
        if (stubPlayer.isAvailableStubs()) {
            stubPlayer.loadFirstStub();
        }

        shouldDropAtStubEnd = true;
    }

    private void initStubPlayerContainer() {
        // If method was called NOT from the main loop
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // View changes must run on the main thread, so calls from other threads repost
            // themselves there.
            new Handler(Looper.getMainLooper()).post(this::initStubPlayerContainer);
            return;
        }

        if (vastContainer == null || stubPlayer == null) {
            return;
        }

        // Check if such a view has already been added
        if (vastContainer.findViewById(R.id.stub_container) != null) {
            return;
        }

        stubPlayer.initVideoView();
        VideoView videoView = stubPlayer.getVideoView();

        if (videoView != null) {
            vastContainer.addView(videoView);
        } else {
            // If the VideoView is not created yet, one retry is posted to the next main-loop pass,
            // and the duplicate check is repeated there.
            new Handler(Looper.getMainLooper()).post(() -> {
                VideoView videoView1 = stubPlayer.getVideoView();
                if (videoView1 != null && vastContainer.findViewById(R.id.stub_container) == null) {
                    vastContainer.addView(videoView1);
                }
            });
        }
    }

    /**
     * Scans only direct children, from the last added, which is drawn on top, down to the first,
     * and returns null when none is a WebView.
     */
    private static WebView findWebView(ViewGroup group) {
        // Searching from the top-most child
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            if (group.getChildAt(i) instanceof WebView) {
                return (WebView) group.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Hides both ad sub-containers before the managers and their views are destroyed, then
     * detaches the sub-containers so only the stub video remains in the container.
     */
    private void clearAndRemoveVastViews() {
        if (firstInVastContainer != null) {
            firstInVastContainer.setVisibility(View.INVISIBLE);
        }
        if (secondInVastContainer != null) {
            secondInVastContainer.setVisibility(View.INVISIBLE);
        }
        killManagersAndAdViews();
        clearAllViewsInVastContainer();
        vastContainer.removeView(firstInVastContainer);
        vastContainer.removeView(secondInVastContainer);
    }

    public void setDurationMidroll(long durationMidroll) {
        // A new break length also restarts the timeline counter used in the too-long check.
        this.totalDurationOver = 0L;
        this.durationMidroll = durationMidroll;
    }

    public void setCueDurationForVastRequest(long durationForLoading) {
        this.cueDurationForVastRequest = durationForLoading;
        // FTL starts equal to the cue duration. Chain preloads and abort reloads later overwrite
        // it with their own windows.
        this.ftlMs = durationForLoading;
    }

    /** Is there a next ADPODS or DEFAULT ad in the queue */
    private boolean hasNextAd() {
        if (dataAds == null) {
            return false;
        }
        int nextPosition = queuePositionAds.get() + 1;
        if (nextPosition >= dataAds.getAdListSize(adType)) {
            return false;
        }
        DataAds.Ad nextAd = dataAds.getAd(adType, nextPosition);
        if (nextAd == null) {
            return false;
        }
        return nextAd.getCategory() == AdCategory.ADPODS || nextAd.getCategory() == AdCategory.DEFAULT;
    }

    /** Is the next ad in the queue an ADPODS one */
    private boolean hasNextAdPodUrl() {
        if (dataAds == null) {
            return false;
        }
        int nextPosition = queuePositionAds.get() + 1;
        if (nextPosition >= dataAds.getAdListSize(adType)) {
            return false;
        }
        DataAds.Ad nextAd = dataAds.getAd(adType, nextPosition);
        return nextAd != null && nextAd.getCategory() == AdCategory.ADPODS;
    }

    /**
     * Ends an ADPODS pod: closes the block when no time is left, otherwise continues with stubs
     * (pre-loaded ones if they fit the remaining time).
     */
    private void finishAdPodToStub() {
        // Also reached after an abort, so the remaining time is recomputed from the clock rather
        // than taken from the pod's own timing.
        long remainingMs = durationMidroll - (System.currentTimeMillis() - startingTime);
        NLog.printAdsLog("### ADPODS: finishAdPodToStub remainingTime=" + remainingMs + "ms");

        if (stubPlayer != null) stubPlayer.setIsAllowPlayStubs(true);

        if (firstVastAdsManagerPlaying()) setAdsNowPlaying(firstVastAdsManager, false);
        else if (secondVastAdsManagerPlaying()) setAdsNowPlaying(secondVastAdsManager, false);
        isVastManagerLoaded = false;

        // With 1000 ms or less left, no stubs are played and the break closes immediately.
        if (remainingMs <= MIN_STUB_VIDEO_TIME_MS) {
            NLog.printAdsLog("### ADPODS: no time left for stubs, closing midroll block");
            if (iMidrollPlaying != null) iMidrollPlaying.closeMidrollBecauseStubIsPlayingEnd();
            return;
        }

        // Pre-loaded stubs are reused when their planned length is within 1500 ms of the real
        // remaining time. Expected 4500 against remaining 4200 gives delta 300, so they are kept.
        // Expected 4500 against remaining 2500 gives delta 2000, so stubs are rebuilt for 2500 ms.
        // This needs stubPlayer to exist.
        long delta = Math.abs(remainingMs - expectedAdPodStubTime);
        if (!stubPlayer.isAvailableStubs() || expectedAdPodStubTime <= 0
                || delta >= ADPODS_STUB_TIME_TOLERANCE_MS) {
            NLog.printAdsLog("### ADPODS: re-init stubs for actual remainingTime=" + remainingMs + "ms");
            initStubPlayer(remainingMs);
            isWaitingStubStart = true;
            return;
        }

        NLog.printAdsLog("### ADPODS: stubs pre-loaded in parallel, skip re-init (delta=" + delta
                + "ms, expected=" + expectedAdPodStubTime + "ms)");
        isWaitingStubStart = true;
        // A positive VideoView duration means the stub is already prepared and starts now.
        // Otherwise isWaitingStubStart stays set and onStubPrepared starts it.
        if (stubPlayer.getVideoView() != null && stubPlayer.getVideoView().getDuration() > 0) {
            stubPlayer.resumeVideoView();
            clearAndRemoveVastViews();
            isWaitingStubStart = false;
        }
    }

    /**
     * Called when an ADPODS broken ad fires a fatal playback error.
     * Abandons the current pod, schedules a reload of the next ad if there is enough time,
     * and routes the rest of the block through the stub path.
     */
    @Override
    public void vastViewOnAdPodFatalError(String adType, String contentUrl) {
        // Only the first fatal error of an abort acts. Later errors from the same broken pod are
        // ignored until the flag is cleared.
        if (adPodAborting) {
            NLog.printAdsLog(">>> ADPODS abort already in progress, ignore: " + contentUrl);
            return;
        }
        adPodAborting = true;
        NLog.printSctePublic(">>> ADPODS FATAL playback error → abort pod, url=" + contentUrl);

        boolean brokenIsFirst = firstVastAdsManagerPlaying();

        // Reload only if enough block time remains and there is a next ad in the queue.
        long remainingMs = durationMidroll - (System.currentTimeMillis() - startingTime);
        // A reload needs more than 10000 ms left and a reloadable next entry. For a 60000 ms break
        // with 45000 ms elapsed, 15000 ms remain, so a reload runs 700 ms later. With 8000 ms
        // left, all chain state is cleared instead so no next pod takes over.
        if (remainingMs > FTL_RECOVERY_MIN_MS && hasNextAd()) {
            recoveryPending = true;
            recoveryFtlMs = remainingMs;
            recoveryBrokenIsFirst = brokenIsFirst;
            NLog.printSctePublic(">>> ADPODS abort: next ad available → reload scheduled in "
                    + RECOVERY_LOAD_DELAY_MS + "ms, remaining=" + remainingMs + "ms, brokenIsFirst=" + brokenIsFirst);
            recoveryHandler.postDelayed(this::startAbortReload, RECOVERY_LOAD_DELAY_MS);
        } else {
            chainPreloadActive = false;
            chainPreloadReady = false;
            pendingChainedPodStart = false;
        }

        // Discard the broken ad break
        if (brokenIsFirst && firstVastAdsManager != null) {
            // The broken ad break is discarded on the manager that was playing it, the first when
            // it was the active one, otherwise the second.
            firstVastAdsManager.discardAdBreak();
        } else if (secondVastAdsManagerPlaying() && secondVastAdsManager != null) {
            secondVastAdsManager.discardAdBreak();
        }

        // Stubs fill the gap right away, whether or not a reload was scheduled. A successful
        // reload later replaces them.
        finishAdPodToStub();
    }

    /**
     * Runs 700 ms after a fatal ADPODS error: tears down the broken pod and loads the next ad.
     * The reloaded ad is picked up in onAdContentPauseRequested via recoveryAwaitingShow.
     */
    private void startAbortReload() {
        // The reload is dropped if a new break started, the break was reset, or the abort ended in
        // the 700 ms delay.
        if (!recoveryPending || !adPodAborting) {
            NLog.printSctePublic(">>> ADPODS abort reload: skip (pending=" + recoveryPending
                    + ", aborting=" + adPodAborting + ")");
            return;
        }
        recoveryPending = false;

        // Read before the queue position is advanced, because both this and loadAds refer to the
        // entry after the current one.
        boolean nextIsPod = hasNextAdPodUrl();

        tearDownAdPodSide(recoveryBrokenIsFirst);

        // Ads are allowed again so the reload can run, and recoveryAwaitingShow makes
        // onAdContentPauseRequested hand over to the reloaded creative.
        isAllowPlayAds = true;
        ftlMs = recoveryFtlMs;

        adPodsWaitingForSchedule = false;
        recoveryAwaitingShow = true;
        // chain state from the broken pod is obsolete:
        chainPreloadActive = false;
        chainPreloadReady = false;
        pendingChainedPodStart = false;
        isVastManagerLoaded = false;

        // A non-ADPODS next ad ends the abort state right away
        if (!nextIsPod) {
            // For a next pod, the abort flag stays set until onAdPodChainSwitched stops the gap
            // stub. A DEFAULT reload is shown through the recovery branch of
            // onAdContentPauseRequested instead.
            adPodAborting = false;
        }

        NLog.printSctePublic(">>> ADPODS abort reload: start load (nextIsPod=" + nextIsPod
                + ", isAllowPlayAds re-enabled), FTL=" + ftlMs + "ms");
        queuePositionAds.getAndIncrement();
        loadAds();
    }

    /**
     * Current FTL window of the ADPODS request in milliseconds.
     */
    @Override
    public long getAdPodWindowMs() {
        // Reports the FTL currently in effect: the cue duration, a chain fit's value, or the
        // remaining time captured at an abort.
        return ftlMs;
    }

    @Override
    public boolean isAdPodAborting() {
        // Lets callers outside this class see that the current pod is being abandoned.
        return adPodAborting;
    }

    @Override
    public void onAdPodChainSwitched() {
        // Only a switch made during abort recovery stops the gap stub and ends the abort. An
        // ordinary chain switch changes nothing here.
        if (adPodAborting) {
            if (stubPlayer != null) {
                stubPlayer.setIsAllowPlayStubs(false);
                stubPlayer.pauseVideoView();
                stubPlayer.releaseStubPlayer();
            }
            isWaitingStubStart = false;
            NLog.printAdsLog(">>> ADPODS RECOVERY: switched to recovery pod, stub stopped, clear abort flag");
            adPodAborting = false;
        }
    }

    // Rounds up to whole seconds
    private long correctedToFixedPieceOfTime(long durationMidroll) {
        // Rounds up to whole seconds with integer arithmetic, so 4001 becomes 5000 and 0 stays 0.
        // Java division truncates toward zero, so -500 gives 0 and -2500 gives -1000.
        return ((durationMidroll + 999) / 1000) * 1000;
    }

    public boolean isAdListIsEnded() {
        return adListIsEnded;
    }

    /**
     * Continues the midroll block and, if requested, reports the resume.
     */
    @Override
    public void requestResumeVastManager(boolean canResumeIfWePaused) {
        // Обязательно пробуем продолжить блок воспроизведения
        resumePlayingProcedure();

        // Отправляем событие только если это разрешено
        if (canResumeIfWePaused) {
            sendEventAboutResume(firstVastAdsManagerPlaying(), secondVastAdsManagerPlaying());
        }
    }

    @Override
    public void requestPauseVastManager(boolean isCanPause) {
        // NOT USED
    }

    private void resumePlayingProcedure() {
        NLog.printAdsLog("MidrollVastManager.resumePlayingProcedure() time="
                + System.currentTimeMillis());

        // Обнуляем текущие ссылки на проигрывающие ads-ы Vast-а
        if (firstVastAdsManagerPlaying()) setAdsNowPlaying(firstVastAdsManager, false);
        else if (secondVastAdsManagerPlaying()) setAdsNowPlaying(secondVastAdsManager, false);
        vastAdsIsPlayingNow(false);

        long currentTime = System.currentTimeMillis();

        NLog.printAdsLog("isAdStarted = " + isAdStarted
                + ", isAllowTime = " + isAllowByTime(currentTime)
                + ", isAdArrayHaveAvailableAds = " + isAdArrayHaveAvailableAds()
                + ", adListIsEnded = " + adListIsEnded
                + ", adsAsStubIsOk = " + adsAsStubIsOk);

        // Another ad is tried only after some ad has started, when the last recorded creative
        // length still fits, and while ads remain, the list is still open, or ads-as-stub is
        // allowed.
        if (isAdStarted && isAllowByTime(currentTime)
                && (isAdArrayHaveAvailableAds() || !adListIsEnded || adsAsStubIsOk)) {

            // Ads are shown if they have started, there is enough time, and
            // 1) there are ads available, or
            // 2) the list of ads isn't ended yet, or
            // 3) ADS_AS_STUB is allowed
            showAds();

        } else {

            NLog.printAdsLog("isAvailableStubs = " + stubPlayer.isAvailableStubs()
                    + ", isAllowPlayStubs = " + stubPlayer.isAllowPlayStubs());

            // Otherwise stubs fill the rest of the break if any exist and are allowed. With
            // neither, the host closes the break. This branch needs stubPlayer to exist.
            if (stubPlayer.isAvailableStubs() && stubPlayer.isAllowPlayStubs()) {
                // Play stubs

                NLog.printAdsLog("### STUB Midroll start");

                // A positive duration means a stub was prepared ahead of time, for example in
                // onAdResumed. Otherwise stubs are built for the remaining milliseconds and start
                // once prepared.
                if (stubPlayer.getVideoView().getDuration() > 0) {
                    stubPlayer.resumeVideoView();
                    clearAndRemoveVastViews();
                } else {
                    long timeToStub = durationMidroll - (System.currentTimeMillis() - startingTime);
                    initStubPlayer(timeToStub);
                    isWaitingStubStart = true;
                }

            } else if (iMidrollPlaying != null) {

                // Close the block
                NLog.printAdsLog("### Closing by empty stub list");
                iMidrollPlaying.closeMidrollBecauseStubIsPlayingEnd();
            }
        }
    }

    /**
     * Compares the remaining break time with the last recorded creative length. For a 60000 ms
     * break with 40000 ms elapsed, 20000 ms remain, and a 15 s length needs 15000, so the result
     * is true. With 25 s it is false.
     */
    private boolean isAllowByTime(long currentTimeMillis) {
        long blockRemainingTime = durationMidroll
                - (currentTimeMillis - startingTime);
        NLog.printAdsLog("durationMidroll = "
                + durationMidroll
                + ", blockRemainingTime = "
                + blockRemainingTime
                + ", durationNextAd = "
                + durationNextAd
                + ", startShift = "
                + NskConfiguration.getMidrollDelay()
        );
        return blockRemainingTime >= durationNextAd * 1000;
    }

    /**
     * Ads-as-stub needs a URL. When the current UPID equals the configured federal or regional
     * UPID, that category's ads-as-stub switch must also be on.
     */
    private boolean adsAsStubAllowed() {
        return
                !adAsStubUrl.isEmpty() && // if ads as stubs url is not empty
                        (!Objects.equals(currentUpid, String.valueOf(NskConfiguration.getUpidFed())) ||
                                NskConfiguration.isFedAdsAsStubs()) && // if it's not a fed case or it is, but we allow
                        (!Objects.equals(currentUpid, String.valueOf(NskConfiguration.getUpidReg())) ||
                                NskConfiguration.isRegAdsAsStubs()); // if it's not a reg case or it is, but we allow
    }

    @Override
    public void vastViewOnCreativeLoaded(String adType, String contentUrl) {
        NLog.printAdsLog("### MidrollVastManager TAKES vastViewOnCreativeLoaded(" + adType + ") event");

        // The first loaded creative of a break announces readiness to the host, and later ones
        // only update counters.
        if (iMidrollPlaying != null && isFirstCallVastAdReady) {
            isFirstCallVastAdReady = false;
            iMidrollPlaying.onVastAdReadyToPlay();
        }

        // The loaded-creative counter and CLIENT_AD_LOADED monitoring go to whichever slot is
        // ready, first before second. That slot's manager must exist.
        if (firstVastPlayManagerReady) {
            firstLoadedCreativesCounter++;
            MonitoringParams monitoringParams = getAdsManagerCurrentAdParams(
                    firstVastAdsManager.getCurrentAdFromManager(), true);

            NskConfiguration.makeMonitoringCallback(TrackerEnum.CLIENT_AD_LOADED, monitoringParams);

        } else if (secondVastPlayManagerReady) {
            secondLoadedCreativesCounter++;
            MonitoringParams monitoringParams = getAdsManagerCurrentAdParams(
                    secondVastAdsManager.getCurrentAdFromManager(), false);

            NskConfiguration.makeMonitoringCallback(TrackerEnum.CLIENT_AD_LOADED, monitoringParams);

        } else {
            NLog.printAdsLog(">>> ALARM !!! There are NO ANY AdsManagers ready!!!");
        }
    }

    @Override
    public void vastViewOnLoad(String adType, String contentUrl, double duration) {
        // The media URL is stored for the ready slot, which later identifies an ads-as-stub
        // creative in its stub events. The duration adds to the seconds counted for PST.
        if (firstVastPlayManagerReady) {
            setFirstMediaUrl(contentUrl);
        } else if (secondVastPlayManagerReady) {
            setSecondMediaUrl(contentUrl);
        }
        durationOfLoaded += duration;
        NLog.printAdsLog("### MidrollVastManager TAKES vastViewOnLoad(" + adType + ") event");
    }

    @Override
    public void vastViewOnStop(String adType) {
        NLog.printAdsLog("### MidrollVastManager TAKES vastViewOnStop(" + adType + ") event");
    }

    @Override
    public void vastViewOnPlay(String adType, boolean alreadyStarted) {
        NLog.printAdsLog("### MidrollVastManager TAKES vastViewOnPlay(" + adType + ") event");
    }

    @Override
    public void vastViewOnPause(String adType) {
        NLog.printAdsLog("### MidrollVastManager TAKES vastViewOnPause(" + adType + ") event");
    }

    @Override
    public void vastViewOnCreativeCompleted(String adType, String contentUrl) {
        NLog.printAdsLog("### MidrollVastManager, containerName = " +
                adType + ", mediaUrl = " + contentUrl + ", playAdCategory=" + playAdCategory);

        // Для ADPODS: не закрываем блок, продолжаем ждать следующий ролик в поде
        if (playAdCategory == AdCategory.ADPODS) {
            NLog.printAdsLog("### ADPODS: creative completed, waiting for IMA SDK to continue pod");
            return;
        }

        // A missing parameter set is treated like an ads-as-stub creative and gets a stub end
        // event rather than a creative end.
        AdvertisingEventParams currentParams = getCurrentAdvertisingEventParams(firstVastAdsManagerPlaying());

        if (currentParams == null || currentParams.getBlockId() == -111) {
            if (clientStubStartSent) {
                NLog.printAdsLog("### CLIENT_STUB_END 1");
                clientStubStartSent = false;
                ExtendedEventParams extendedEventParams = getExtendedEventParamsForStub(
                        startedAd != null ? startedAd.getAdId() : String.valueOf(-222), contentUrl);
                NskConfiguration.sendAdvertisingEvent(TrackerEnum.CLIENT_STUB_END, extendedEventParams, null);
            } else {
                NLog.printAdsLog("### CLIENT_STUB_END 1 skipped — no preceding CLIENT_STUB_START");
            }
        } else {
            // The creative end is reported for the first manager when it is playing, otherwise for
            // the second if it exists.
            if (firstVastAdsManager != null && firstVastAdsManagerPlaying()) {
                NLog.printAdsLog("### FIRST!");
                sendTrackingAndMonitoringEvents(firstVastAdsManager.getCurrentAdFromManager(),
                        true, TrackerEnum.CLIENT_CREATIVE_END);
            } else if (secondVastAdsManager != null) {
                NLog.printAdsLog("### SECOND!");
                sendTrackingAndMonitoringEvents(secondVastAdsManager.getCurrentAdFromManager(),
                        false, TrackerEnum.CLIENT_CREATIVE_END);
            }
        }

        // The spot advances for every finished non-pod creative, stub-type or not, before the
        // break continues.
        spotId++;
        NLog.printAdsLog("### SPOT_ID +1");

        resumePlayingProcedure();
    }

    public void setAvailNumber(int availNumber) {
        this.availNumber = availNumber;
    }

    public void setCurrentUpid(@NonNull String currentUpid) {
        this.currentUpid = currentUpid;
    }

    public void setAdAsStubUrl(String url) {
        // An empty URL never overwrites a configured one.
        if (!url.isEmpty()) this.adAsStubUrl = url;
    }

    public boolean isStubPlayingStarted() {
        return stubPlayingStarted;
    }

    public void setSubPlayingStopped() {
        stubPlayingStarted = false;
    }

    @Override
    public void vastAdsIsPlayingNow(boolean vastAdsIsPlaying) {
        // The host always gets the new state. A playing creative also re-opens ads-as-stub
        // loading, so adListEnded may load it again.
        if (iMidrollPlaying != null) iMidrollPlaying.isVastAdsPlaying(vastAdsIsPlaying);

        // ADS_AS_STUB
        if (vastAdsIsPlaying && adAsStubLoadingStarted) {
            adAsStubLoadingStarted = false;
        }
    }

    @Override
    public void vastAdsHasFinished() {

        // State is reset before the host is notified, so the host sees a cleared manager. The
        // notification is skipped if the finishing event was already sent.
        resetMidrollResources();

        NLog.printAdsLog("MidrollVastManager.vastAdsHasFinished() time=" + System.currentTimeMillis());

        if (!finishingEventWasSent.get()) {
            if (iMidrollPlaying != null) iMidrollPlaying.vastAdsPlayingFinish();
        }
    }

    public void setVastStartingTime() {
        // Marks a fresh break: the clock restarts and any abort or recovery left from the previous
        // break is cancelled, including a pending delayed reload.
        startingTime = System.currentTimeMillis();
        // Fresh slot: clear any prior abort flag.
        adPodAborting = false;
        recoveryPending = false;
        recoveryAwaitingShow = false;
        recoveryHandler.removeCallbacksAndMessages(null);
    }

    public void checkStubPlayerOnAppBackground() {
        NLog.printAdsLog("### MidrollVastManager onAppBackground()");
        if (stubPlayer != null) {

            // Only a stub that is actually playing is told about the background. The foreground
            // call below always goes through.
            if (stubPlayer.isStubPlayerPLaying()) {
                stubPlayer.onAppBackground();
            }
        }
    }

    public void checkStubPlayerOnAppForeground() {
        NLog.printAdsLog("### MidrollVastManager onAppForeground()");
        if (stubPlayer != null) {
            stubPlayer.onAppForeground();
        }
    }

    /**
     * Returns per-break state to its start values: loaded time, list and ads-as-stub flags, event
     * parameters, pod and abort state, stubs, container views and first-call flags. It also stops
     * the timeline. durationMidroll, startingTime and availNumber are left for the setters of the
     * next break.
     */
    private void resetMidrollResources() {

        durationOfLoaded = 0d;

        adListIsEnded = false;
        adAsStubLoadingStarted = false;
        firstAdvertisingEventParams = null;
        secondAdvertisingEventParams = null;
        firstYandexAdvertisingEventParams = null;
        secondYandexAdvertisingEventParams = null;

        expectedAdPodStubTime = 0;
        clientStubStartSent = false;
        adPodAborting = false;
        recoveryPending = false;
        recoveryAwaitingShow = false;
        recoveryHandler.removeCallbacksAndMessages(null);

        // Stubs are disallowed before being paused and released, so nothing restarts them during
        // teardown.
        if (stubPlayer != null) {
            stubPlayer.setIsAllowPlayStubs(false);
            stubPlayer.pauseVideoView();
            stubPlayer.releaseStubPlayer();
        }
        if (vastContainer != null) {
            clearAllViewsInVastContainer();
            vastContainer.removeAllViews();
        }

        isFirstCallShowAd = true;
        isFirstCallVastAdReady = true;

        removeMidrollRunnable();
    }

    private void removeMidrollRunnable() {
        NLog.printAdsLog("MidrollVastManager.removeMidrollRunnable() time=" + System.currentTimeMillis());
        // Необходимо остановить хендлер
        if (handlerMidrollTimeline != null) {
            try {
                handlerMidrollTimeline.removeCallbacksAndMessages(null);
                handlerMidrollTimeline = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        runnableMidrollTimeline = null;
    }

    /**
     * Used when a prepared break will not play: creatives are destroyed first, then the same reset
     * as vastAdsHasFinished runs, but without notifying the host.
     */
    public void discardPreparedMidroll() {
        NLog.printAdsLog("MidrollVastManager.discardPreparedMidroll() time="
                + System.currentTimeMillis());

        // Полностью удаляем контент врастов
        destroyAds();

        // Сбрасываем все настройки
        resetMidrollResources();
    }
}
