/*
 * Coordinates preroll, midroll and pauseroll ad managers around a host video player, all built on
 * the activity given to the constructor and sharing one set of ad containers. Each manager reports
 * through its own anonymous callback, which updates this class's playing and paused flags, hides
 * or shows the host player view through IAdsBlockPlaying, and forwards events to that listener.
 * The host drives it through public calls: configuration, HLS or DASH manifest parsing, preroll
 * and pauseroll loading, and requestPauseAds for pause and resume. Starting a preroll or pauseroll
 * closes midrolls and blocks new ones until that ad finishes. Tracker events (heartbeat, content
 * begin and end, first play) go out through NskConfiguration.
 */
package nsk.ads.sdk.library.adsmanagment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.exoplayer.ExoPlayer;

import com.yandex.mobile.ads.common.InitializationListener;
import com.yandex.mobile.ads.common.MobileAds;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.MidrollAdsManager;
import nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.interfaces.IPauserollPlaying;
import nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.manifest.DashDataObject;
import nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.pauseroll.PauserollAdsManager;
import nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.preroll.PrerollAdsManager;
import nsk.ads.sdk.library.adsmanagment.ads.parent.AdsContainers;
import nsk.ads.sdk.library.adsmanagment.ads.parent.interfaces.IAdsBlockPlaying;
import nsk.ads.sdk.library.adsmanagment.ads.parent.interfaces.IPlayerManifestListener;
import nsk.ads.sdk.library.adsmanagment.ads.parent.interfaces.IVastPlaying;
import nsk.ads.sdk.library.adsmanagment.loader.ImaSdkManager;
import nsk.ads.sdk.library.common.logs.NLog;
import nsk.ads.sdk.library.configurator.NskConfiguration;
import nsk.ads.sdk.library.configurator.data.DataAds;
import nsk.ads.sdk.library.configurator.data.StubMap;
import nsk.ads.sdk.library.configurator.enums.AdType;
import nsk.ads.sdk.library.configurator.enums.TrackerEnum;

public class MainAdsManager {


    /**
     * Heartbeat period in milliseconds: 30000 ms, so one HEARTBEAT event every 30 seconds, used
     * for both the first delay and every repost.
     */
    private static final int heartbeatRange = 30000;
    /**
     * Set by the preroll, midroll or pauseroll click callback and cleared only on the resume
     * branch of requestPauseAds; with adClickPauseHandled it makes a click-triggered pause and a
     * following host pause count as one pause.
     */
    public boolean isVastAdClicked = false;
    /**
     * Set by showPrerollAds and cleared only when the preroll finishes; while true,
     * hasAllowStartAds fails, so loadPauserollAds and a second showPrerollAds load nothing.
     */
    private boolean isPrerollRequestPlaying = false;
    private boolean isPauserollRequestPlaying = false;
    /**
     * Set by the first prerollVideoStarted of a block and cleared on preroll finish, so repeated
     * start reports send adsVideoPlaying(true, PRE_ROLL) once.
     */
    private boolean isPrerollStarted = false;
    private boolean isPauserollStarted = false;
    /**
     * Each of the three block flags is set by the first isVastAdsPlaying call of its block and
     * cleared on finish or on notAvailableOnDownloadingAds, so each listener sees one
     * block-playing true and one false per block.
     */
    private boolean isPrerollBlockPlaying = false;
    private boolean isMidrollBlockPlaying = false;
    private boolean isPauserollBlockPlaying = false;
    /**
     * Together with isWaitingForVideoPrepared this is the preload handshake: forceStartPreload
     * sets waiting, midrollVideoReadyToPlay turns waiting into prepared, instantShowMidroll
     * consumes prepared, and cancellation clears both; forceShowMidroll refuses while either is
     * set.
     */
    private boolean isFirstMidrollVideoPrepared = false;
    private boolean isWaitingForVideoPrepared = false;
    /**
     * The constructor dereferences this reference at once, and initYandexMobileAds calls
     * getApplication on it, so the activity must still be alive during construction.
     */
    private final WeakReference<Activity> weakRefToInitialActivity;
    private AdsContainers adsContainers;
    private boolean isConfigurationDone;

    /**
     * Makes sendFinalContendEndEvent send CONTENT_END at most once until the resume branch of
     * requestPauseAds clears it; the playback-state handlers send CONTENT_END without this guard.
     */
    private boolean isFinalContendEndSend = false;


    private MidrollAdsManager midrollAdsManager;
    private PrerollAdsManager prerollAdsManager;
    private PauserollAdsManager pauserollAdsManager;
    private Handler handlerHeartbeat;
    private Runnable runnableHeartbeat;
    private IAdsBlockPlaying iAdsBlockPlaying;

    RelativeLayout mainView;

    private IPlayerManifestListener iPlayerManifestListener;

    /**
     * After FIRST_PLAY_OR_AD has gone out, sendFirstPlayOrAd sends PAUSE_END instead;
     * setConfigurationDone resets it.
     */
    private boolean isFpoAdSending = false;

    private boolean adClickPauseHandled = false;
    /**
     * The two paused flags record an ad paused in place by requestPauseAds(true); on resume they
     * are checked first, so the same ad resumes instead of the heartbeat and content path running.
     */
    private boolean isPrerollPaused = false;
    private boolean isMidrollPaused = false;
    /**
     * Wall-clock start (System.currentTimeMillis) and manager-reported duration of the current
     * midroll, both in ms; both stay 0 when no timed midroll is running, and resume uses them to
     * compute the remaining time.
     */
    private long midrollStartTime = 0;
    private long midrollDuration = 0;

    /**
     * Casts the context to Activity, so a context that is not an Activity throws
     * ClassCastException here.
     */
    public MainAdsManager(Context mainActivity) {
        ImaSdkManager.INSTANCE.initialize(mainActivity);
        // Clears the static tracker, so sendFirstPlayOrAd does nothing until a tracker is set
        // again.
        NskConfiguration.tracker = null;
        weakRefToInitialActivity = new WeakReference<>((Activity)mainActivity);

        // The ad managers are created before the Yandex SDK initialization starts; both use the
        // activity held by the weak reference.
        initAdsManagers();
        initYandexMobileAds();

    }


    /**
     * Example: after showPrerollAds sets isPrerollRequestPlaying, this returns false until the
     * preroll finish callback clears it, even if configuration is done.
     */
    private boolean hasAllowStartAds() {
        return isConfigurationDone && !isPrerollRequestPlaying && !isPauserollRequestPlaying;
    }

    private void initAdsManagers() {
        // The three managers built next all take the vast container and Yandex views from this
        // single AdsContainers, so they draw into the same views.
        adsContainers = new AdsContainers(weakRefToInitialActivity.get());
        initPrerollManager();
        initMidrollManager();
        initPauserollManager();
    }

    //Midroll logic
    private void initMidrollManager() {
        midrollAdsManager = new MidrollAdsManager(
                weakRefToInitialActivity.get(),
                adsContainers.getVastContainer(),
                adsContainers.getYandexViews());
        // Translates midroll manager events into this class's flags and the host listener; timing
        // fields recorded here are read later on resume.
        midrollAdsManager.setVastPlayingInterface(new IVastPlaying() {

            @Override
            public void isVastAdsPlaying(boolean value) {

                // Only the first call of a block opens it and records timing; later calls in the
                // same block skip to the view-hiding step below.
                if (!isMidrollBlockPlaying) {
                    isMidrollBlockPlaying = true;
                    isBlockPlaying(true);

                    // Timing and the adsVideoPlaying(true) notice happen only when value is true,
                    // so a first call with false opens the block without either.
                    if (value) {
                        midrollStartTime = System.currentTimeMillis();
                        midrollDuration = midrollAdsManager.getDurationMidroll();
                        NLog.printCommon("Midroll started: duration=" + midrollDuration + "ms, start_time=" + midrollStartTime);
                    }

                    if (iAdsBlockPlaying != null && value) {
                        iAdsBlockPlaying.adsVideoPlaying(true, AdType.MID_ROLL);
                    }

                }

                // Runs on every call with true, not just the first, so the player view stays
                // hidden across several ads in one block.
                if (value) {
                    setExternalPlayerViewVisibility(View.INVISIBLE);
                    NLog.printCommon("Playing midroll.");
                }
            }

            @Override
            public void vastAdsPlayingFinish(boolean isNeedSentCloseAd) {

                if (iAdsBlockPlaying != null) {
                    iAdsBlockPlaying.adsVideoPlaying(false, AdType.MID_ROLL);
                }

                // Timing is cleared before the block closes, so a resume that arrives after this
                // finds zeros and only logs a warning instead of restarting the timer.
                midrollStartTime = 0;
                midrollDuration = 0;
                NLog.printCommon("Midroll timing data reset");

                setExternalPlayerViewVisibility(View.VISIBLE);
                NLog.printCommon("Finish midroll.");

                if (isNeedSentCloseAd) {
                    midrollAdsManager.setIsBlockPlaying(false);
                }

                if (isMidrollBlockPlaying) {
                    isMidrollBlockPlaying = false;
                    isBlockPlaying(false);
                }

                // Runs last, after the view is restored and the block flags are cleared, so the
                // manager checks its cue storage with the block already closed.
                midrollAdsManager.checkCueStorage();
            }

            @Override
            public void vastAdsPlayingFinish() { }

            @Override
            public void isBlockPlaying(boolean value) {
                NLog.printCommon("Midroll block playing = " + value);
                if (iAdsBlockPlaying != null) {
                    iAdsBlockPlaying.onMidrollBlockPlaying(value);
                }
            }

            @Override
            public void notAvailableOnDownloadingAds() {

                // Unlike a normal finish, this path does not reset midroll timing or send
                // adsVideoPlaying(false) to the listener.
                midrollAdsManager.forceCloseAds(true);
                setExternalPlayerViewVisibility(View.VISIBLE);
                if (isMidrollBlockPlaying) {
                    isMidrollBlockPlaying = false;
                    isBlockPlaying(false);
                }
                NLog.printCommon("Close midroll not available ads.");
            }

            @Override
            public void prerollVideoStarted(AdType adType) {
            }

            @Override
            public void midrollVideoReadyToPlay() {
                // A ready event with no pending preload is ignored; with no listener set, the
                // waiting flag stays set, and forceShowMidroll keeps refusing.
                if (iAdsBlockPlaying != null) {
                    if (isWaitingForVideoPrepared) {
                        NLog.printCommon("midrollReadyToPlay");
                        isWaitingForVideoPrepared = false;
                        isFirstMidrollVideoPrepared = true;
                        iAdsBlockPlaying.onMidrollVideoReady();
                    }
                }
            }

            @Override
            public void pauserollVideoReadyToPlay() {
            }

            @Override
            public void midrollPreparationCancelled() {
                isWaitingForVideoPrepared = false;
                isFirstMidrollVideoPrepared = false;
                NLog.printCommon("Midroll preparation cancelled");
            }

            @Override
            public void adListEnded(AdType adType) {

                if (iAdsBlockPlaying != null) {
                    iAdsBlockPlaying.adListEnded(adType);
                }
            }

            @Override
            public void adBlockFailure(AdType adType) {

                if (iAdsBlockPlaying != null) {
                    iAdsBlockPlaying.adBlockFailure(adType);
                }
            }

            @Override
            public void vastAdsPaused(AdType adType) {
                if (iAdsBlockPlaying != null) {
                    iAdsBlockPlaying.onVastAdPaused(AdType.MID_ROLL);
                }
            }

            @Override
            public void vastAdsResumed(AdType adType) {
                if (iAdsBlockPlaying != null) {
                    iAdsBlockPlaying.onVastAdResumed(AdType.MID_ROLL);
                }
            }

            @Override
            public void onInsufficientAdLeadTime(long scheduledTimeMs, long firstMediaSegmentStartTimeMs) {
                if (iAdsBlockPlaying != null) {
                    iAdsBlockPlaying.onInsufficientAdLeadTime(scheduledTimeMs, firstMediaSegmentStartTimeMs);
                }
            }

            @Override
            public void onAdClicked(AdType adType) {
                // Setting the click flag before requestPauseAds(true) makes that pause set
                // adClickPauseHandled, so a host pause that follows before resume is suppressed;
                // with a midroll block open, the pause goes to pauseCurrentAd.
                isVastAdClicked = true;
                if (iAdsBlockPlaying != null) {
                    iAdsBlockPlaying.onVastAdClicked(AdType.MID_ROLL);
                }
                NLog.printConfLog("MIDROLL -- MainAdsManager onPause NSK SDK");
                requestPauseAds(true);
            }

            @Override
            public void onScheduledAdBreakStart(long scheduledTimeUs, long firstMediaSegmentStartTimeUs) {
                if (iAdsBlockPlaying != null) {
                    iAdsBlockPlaying.onScheduledAdBreakStart(scheduledTimeUs, firstMediaSegmentStartTimeUs);
                }
            }

            @Override
            public void onScheduledAdBreakEnd() {
                if (iAdsBlockPlaying != null) {
                    iAdsBlockPlaying.onScheduledAdBreakEnd();
                }
            }

            @Override
            public void forceCloseAds() { }

        });
    }

    //Pauseroll logic
    private void initPauserollManager() {
        pauserollAdsManager = new PauserollAdsManager(
                weakRefToInitialActivity.get(),
                adsContainers.getVastContainer(),
                adsContainers.getYandexViews());
        // Pauseroll callbacks; the ones for pause, resume, lead time and scheduled breaks have
        // empty bodies.
        pauserollAdsManager.setVastPlayingInterface(new IPauserollPlaying() {

            @Override
            public void isVastAdsPlaying(boolean value) {

                // Unlike the midroll callback, the first call notifies adsVideoPlaying(true,
                // PAUSE_ROLL) whatever value is.
                if (!isPauserollBlockPlaying) {
                    isPauserollBlockPlaying = true;
                    isBlockPlaying(true);
                    if (iAdsBlockPlaying != null) {
                        iAdsBlockPlaying.adsVideoPlaying(true, AdType.PAUSE_ROLL);
                    }
                }

                if (value) {
                    setExternalPlayerViewVisibility(View.INVISIBLE);
                    isPauserollStarted = true;
                    NLog.printCommon("Playing pauseroll.");
                }
            }

            @Override
            public void vastAdsPlayingFinish(boolean isNeedSentCloseAd) {

                NLog.printCommon(">>> MainAdsManager.PauserollAdsManager vastAdsPlayingFinish(), isNeedSentCloseAd ? " + isNeedSentCloseAd);

                if (iAdsBlockPlaying != null)
                    iAdsBlockPlaying.adsVideoPlaying(false, AdType.PAUSE_ROLL);

                isPauserollStarted = false;
                // Clearing the request flag lets hasAllowStartAds pass again, and the last step
                // re-enables midrolls that loadPauserollAds disabled.
                isPauserollRequestPlaying = false;
                setExternalPlayerViewVisibility(View.VISIBLE);
                NLog.printCommon("Finish pauseroll.");

                if (isNeedSentCloseAd) {
                    pauserollAdsManager.setIsBlockPlaying(false);
                }

                if (isPauserollBlockPlaying) {
                    isPauserollBlockPlaying = false;
                    isBlockPlaying(false);
                }

                midrollAdsManager.setIsAllowStartMidrolls(true);
            }
            @Override
            public void vastAdsPlayingFinish() { }

            @Override
            public void isBlockPlaying(boolean value) {
                NLog.printCommon("Pauseroll block playing = " + value);
                if (iAdsBlockPlaying != null) {
                    iAdsBlockPlaying.onPauseRollBlockPlaying(value);
                }
            }

            @Override
            public void notAvailableOnDownloadingAds() {

                // Also leaves isPauserollRequestPlaying and isPauserollStarted as they were and
                // does not re-enable midrolls.
                pauserollAdsManager.forceCloseAds(true);
                setExternalPlayerViewVisibility(View.VISIBLE);
                if (isPauserollBlockPlaying) {
                    isPauserollBlockPlaying = false;
                    isBlockPlaying(false);
                }
                NLog.printCommon("Close pauseroll not available ads.");
            }

            @Override
            public void prerollVideoStarted(AdType adType) {
            }

            @Override
            public void midrollVideoReadyToPlay() {
            }

            @Override
            public void pauserollVideoReadyToPlay() {

                NLog.printCommon("pauserollVideoReadyToPlay");
                if (iAdsBlockPlaying != null) {
                    iAdsBlockPlaying.onPauserollVideoReady();
                }
            }

            @Override
            public void onVastAdReadyToPlay() {
                NLog.printCommon("onVastAdReadyToPlay");
            }

            @Override
            public void midrollPreparationCancelled() {
            }

            @Override
            public void adListEnded(AdType adType) {

                if (iAdsBlockPlaying != null) {
                    iAdsBlockPlaying.adListEnded(adType);
                }
            }

            @Override
            public void adBlockFailure(AdType adType) {

                if (iAdsBlockPlaying != null) {
                    iAdsBlockPlaying.adBlockFailure(adType);
                }
            }

            @Override
            public void vastAdsPaused(AdType adType) {

            }

            @Override
            public void vastAdsResumed(AdType adType) {

            }

            @Override
            public void onInsufficientAdLeadTime(long scheduledTimeMs, long firstMediaSegmentStartTimeMs) {

            }

            @Override
            public void onAdClicked(AdType adType) {
                // Unlike the preroll and midroll click handlers, this one does not call
                // requestPauseAds; the click flag stays set until the next resume.
                isVastAdClicked = true;
                if (iAdsBlockPlaying != null) {
                    iAdsBlockPlaying.onVastAdClicked(adType);
                }
            }

            @Override
            public void onScheduledAdBreakStart(long scheduledTimeUs, long firstMediaSegmentStartTimeUs) {

            }

            @Override
            public void onScheduledAdBreakEnd() {

            }

            @Override
            public void forceCloseAds() { }
        });
    }


    //Preroll logic
    private void initPrerollManager() {
        prerollAdsManager = new PrerollAdsManager(
                weakRefToInitialActivity.get(),
                adsContainers.getVastContainer(),
                adsContainers.getYandexViews());
        // Preroll callbacks; adsVideoPlaying(true) for a preroll comes from prerollVideoStarted,
        // not from isVastAdsPlaying.
        prerollAdsManager.setVastPlayingInterface(new IVastPlaying() {

            @Override
            public void isVastAdsPlaying(boolean value) {

                // Opens the preroll block on the first call only; nothing is sent to
                // adsVideoPlaying here.
                if (!isPrerollBlockPlaying) {
                    isPrerollBlockPlaying = true;
                    isBlockPlaying(true);
                }

                if (value) {
                    setExternalPlayerViewVisibility(View.INVISIBLE);
                    NLog.printCommon("Playing preroll.");
                }
            }

            @Override
            public void vastAdsPlayingFinish(boolean isNeedSentCloseAd) {

                NLog.printCommon(">>> MainAdsManager.PrerollAdsManager vastAdsPlayingFinish(), isNeedSentCloseAd ? " + isNeedSentCloseAd);

                if (iAdsBlockPlaying != null)
                    iAdsBlockPlaying.adsVideoPlaying(false, AdType.PRE_ROLL);

                // Clears both preroll flags, so hasAllowStartAds can pass again, and the last step
                // re-enables midrolls disabled by showPrerollAds.
                isPrerollStarted = false;
                isPrerollRequestPlaying = false;
                setExternalPlayerViewVisibility(View.VISIBLE);
                NLog.printCommon("Finish preroll.");

                if (isNeedSentCloseAd) {
                    prerollAdsManager.setIsBlockPlaying(false);
                }

                if (isPrerollBlockPlaying) {
                    isPrerollBlockPlaying = false;
                    isBlockPlaying(false);
                }

                midrollAdsManager.setIsAllowStartMidrolls(true);
            }

            @Override
            public void vastAdsPlayingFinish() { }

            @Override
            public void isBlockPlaying(boolean value) {
                NLog.printCommon("Preroll block playing = " + value);
                if (iAdsBlockPlaying != null) {
                    iAdsBlockPlaying.onPrerollBlockPlaying(value);
                }
            }

            @Override
            public void notAvailableOnDownloadingAds() {

                // Does not clear the preroll request or started flags or re-enable midrolls; those
                // are reset only by the finish callback.
                prerollAdsManager.forceCloseAds(true);
                setExternalPlayerViewVisibility(View.VISIBLE);
                if (isPrerollBlockPlaying) {
                    isPrerollBlockPlaying = false;
                    isBlockPlaying(false);
                }
                NLog.printCommon("Close preroll not available ads.");
            }

            @Override
            public void prerollVideoStarted(AdType adType) {

                // isPrerollStarted is cleared only on finish, so every repeat start within one
                // preroll block stops here.
                if (isPrerollStarted) {
                    NLog.printAdsLog(">>> MainAdsManager.PrerollAdsManager prerollVideo ALREADY Started!");
                    return;
                }

                NLog.printAdsLog(">>> MainAdsManager.PrerollAdsManager prerollVideo adVideoStarted() 2, " + adType);
                isPrerollStarted = true;

                if (iAdsBlockPlaying != null) {
                    iAdsBlockPlaying.adsVideoPlaying(true, AdType.PRE_ROLL);
                }
            }

            @Override
            public void midrollVideoReadyToPlay() {
            }

            @Override
            public void pauserollVideoReadyToPlay() { }

            @Override
            public void midrollPreparationCancelled() {
            }

            @Override
            public void adListEnded(AdType adType) {

                if (iAdsBlockPlaying != null) {
                    iAdsBlockPlaying.adListEnded(adType);
                }
            }

            @Override
            public void adBlockFailure(AdType adType) {

                if (iAdsBlockPlaying != null) {
                    iAdsBlockPlaying.adBlockFailure(adType);
                }
            }

            @Override
            public void vastAdsPaused(AdType adType) {

                if (iAdsBlockPlaying != null) {
                    iAdsBlockPlaying.onVastAdPaused(AdType.PRE_ROLL);
                }
            }

            @Override
            public void vastAdsResumed(AdType adType) {

                if (iAdsBlockPlaying != null) {
                    iAdsBlockPlaying.onVastAdResumed(AdType.PRE_ROLL);
                }
            }

            @Override
            public void onInsufficientAdLeadTime(long scheduledTimeMs, long firstMediaSegmentStartTimeMs) { }

            @Override
            public void onAdClicked(AdType adType) {

                // With a preroll requested and started, the requestPauseAds call below pauses it
                // in place through pauseCurrentAd.
                isVastAdClicked = true;

                if (iAdsBlockPlaying != null) {
                    iAdsBlockPlaying.onVastAdClicked(adType);
                }
                NLog.printConfLog("PREROLL -- MainAdsManager onPause NSK SDK");
                requestPauseAds(true);
            }

            @Override
            public void onScheduledAdBreakStart(long scheduledTimeUs, long firstMediaSegmentStartTimeUs) {

            }

            @Override
            public void onScheduledAdBreakEnd() {

            }

            @Override
            public void forceCloseAds() {
            }

        });
    }

    private void initYandexMobileAds() {
        // Initialization is asynchronous; the debug error indicator is enabled only once the SDK
        // reports completion.
        MobileAds.initialize(weakRefToInitialActivity.get().getApplication(),
                new InitializationListener() {
                    @Override
                    public void onInitializationCompleted() {
                        MobileAds.enableDebugErrorIndicator(true);
                    }
                });
    }

    /**
     * Called by requestPauseAds and releaseAllAdsManagers; the flag makes repeated pauses send one
     * CONTENT_END until a resume clears it.
     */
    private void sendFinalContendEndEvent() {
        if (!isFinalContendEndSend) {
            isFinalContendEndSend = true;
            NskConfiguration.sendEvent(TrackerEnum.CONTENT_END, null);
        }
    }

    /**
     * A no-op until setIAdsBlockPlaying has supplied a listener.
     */
    private void setExternalPlayerViewVisibility(int visibility) {
        if (iAdsBlockPlaying != null) {
            iAdsBlockPlaying.setExternalPlayerViewVisibility(visibility);
        }
    }

    /**
     * Does not check hasAllowStartAds; it marks the pauseroll request before showAds, which blocks
     * further preroll and pauseroll loading until dropPauserollAds or the pauseroll finish clears
     * the flag.
     */
    public void attemptShowPauserollAds() {
        isPauserollRequestPlaying = true;
        NLog.printAdsLog("Attempt show pauseroll.");
        pauserollAdsManager.showAds();
    }

    /**
     * Stores the created view; getMainView throws until this has run.
     */
    public RelativeLayout createMainView() {
        mainView = adsContainers.createMainView();
        return mainView;
    }

    public void dropPauserollAds() {
        isPauserollRequestPlaying = false;
        NLog.printAdsLog("Drop show pauseroll.");
        pauserollAdsManager.dropShowAds();
    }

    public void forceShowMidroll(long timelineStart, long duration, int upId, int availNum) {
        if (midrollAdsManager != null) {
            // Refuses while a preload is pending or prepared, so a forced show does not start
            // beside a preloaded first midroll.
            if (!isWaitingForVideoPrepared && !isFirstMidrollVideoPrepared) {
                midrollAdsManager.forceShowMidroll(timelineStart, duration, upId, availNum);
            } else {
                NLog.printAdsLog("Preparations already started!");
            }
        }
    }

    @Deprecated
    public void forceStartPreload() {
        if (midrollAdsManager != null) {

            // The waiting flag is set before loading, so a ready event raised during loadFirstAds
            // is already accepted.
            isWaitingForVideoPrepared = true;
            midrollAdsManager.loadFirstAds(Long.MAX_VALUE);
        }
    }

    public void forceStartPreload(long timelineStart, int upId, int availNum) {
        NLog.printAdsLog("### Duration = " + timelineStart + ", upid = " + upId + ", availNumber = " + availNum);
        if (midrollAdsManager != null) {

            isWaitingForVideoPrepared = true;
            // Cue parameters are handed over before loading starts, so loadFirstAds runs with them
            // set.
            midrollAdsManager.setExternalCueParams(timelineStart, upId, availNum);
            midrollAdsManager.loadFirstAds(Long.MAX_VALUE);
        }
    }

    public RelativeLayout getMainView() throws IllegalStateException {

        if (mainView != null)
            return mainView;
        else {
            throw new IllegalStateException("createMainView first");
        }
    }

    /**
     * The runnable reads the handlerHeartbeat field each time it runs, so after
     * removeHeartbeatHandler and a new initHeartbeat its reposts go to the new handler; every call
     * posts one more chain, so callers remove first, as the resume path does.
     */
    public void initHeartbeat() {
        NLog.printAdsLog("### MainAdsManager -- initHeartbeat");
        if (handlerHeartbeat == null) {
            handlerHeartbeat = new Handler(Looper.getMainLooper());
        }

        if (runnableHeartbeat == null) {
            runnableHeartbeat = () -> {
                NskConfiguration.sendEvent(TrackerEnum.HEARTBEAT, null);
                handlerHeartbeat.postDelayed(runnableHeartbeat, heartbeatRange);
            };
        }

        handlerHeartbeat.postDelayed(runnableHeartbeat, heartbeatRange);
    }

    @Deprecated
    public void instantShowMidroll(long duration, int upId, int availNum) {
        // Takes the prepared flag, so one preload allows one instant show; the no-argument
        // overload below follows the same rule.
        if (midrollAdsManager != null && isFirstMidrollVideoPrepared) {
            isFirstMidrollVideoPrepared = false;
            midrollAdsManager.instantShowMidroll(duration, upId, availNum);
        } else {
            NLog.printAdsLog("instantShowMidroll impossible");
        }
    }

    /**
     * Checks preroll, then pauseroll, then midroll and returns the first manager reporting
     * playing; null when none plays or none exists.
     */
    public AdType isAdsPlaying() {
        if (prerollAdsManager != null && prerollAdsManager.isAdsPlaying()) {
            return AdType.PRE_ROLL;
        } else if (pauserollAdsManager != null && pauserollAdsManager.isAdsPlaying()) {
            return AdType.PAUSE_ROLL;
        } else if (midrollAdsManager != null && midrollAdsManager.isAdsPlaying()) {
            return AdType.MID_ROLL;
        } else
            return null;
    }

    /**
     * Loads only when configuration is done and no preroll or pauseroll request is active; it
     * closes any midroll and blocks new ones until the pauseroll finish re-enables them, and does
     * not set isPauserollRequestPlaying itself.
     */
    public void loadPauserollAds(int upid, int availNum) {
        if (hasAllowStartAds()) {
            NLog.printAdsLog("Load ADS from pauseroll.");
            midrollAdsManager.forceCloseAds(false);
            midrollAdsManager.setIsAllowStartMidrolls(false);
            pauserollAdsManager.loadAds(upid, availNum);
        }
    }

    @SuppressLint("SwitchIntDef")
    public void onMedia3PlaybackStateChangedEx(int state) {
        switch (state) {
            case Player.STATE_IDLE:
            case Player.STATE_BUFFERING:
                NskConfiguration.sendEvent(TrackerEnum.CONTENT_END, null);
                break;
        }
    }

    @SuppressLint("SwitchIntDef")
    public void onPlaybackStateChangedEx(int state) {
        switch (state) {
            case com.google.android.exoplayer2.Player.STATE_IDLE:
            case com.google.android.exoplayer2.Player.STATE_BUFFERING:
                NskConfiguration.sendEvent(TrackerEnum.CONTENT_END, null);
                break;
        }
    }

    public void parseDashObject(DashDataObject dashDataObject) {
        if (midrollAdsManager != null) {
            midrollAdsManager.startParsingDashObject(dashDataObject);
        }
    }

    public void parseHlsManifest(ArrayList<String> manifestLines, long currentPlayerPosition) {

        // A position of zero or below is only logged; the manifest lines are still passed on below
        // with that position.
        if (currentPlayerPosition <= 0) {
            NLog.printAdsLog(">>> ALARM!!! This tag IGNORED, current position below zero! " + currentPlayerPosition);
        }

        if (midrollAdsManager != null) {
            midrollAdsManager.startParsingHlsManifest(manifestLines, currentPlayerPosition);
        }
    }

    /**
     * Every manager gets the same DataAds; the stub map goes only to preroll and midroll under the
     * "sq" key, and adsAsStub only to midroll.
     */
    public void prepareDataAds(DataAds dataAds, StubMap stubMap, String adsAsStub) {
        prerollAdsManager.prepareDataAds(dataAds);
        prerollAdsManager.prepareDataStub(stubMap, "sq");
        midrollAdsManager.prepareDataAds(dataAds);
        midrollAdsManager.prepareDataStub(stubMap, "sq");
        midrollAdsManager.prepareAdsAsStub(adsAsStub);
        pauserollAdsManager.prepareDataAds(dataAds);
    }

    /**
     * Stops the heartbeat first, then for each manager starts unregistering before closing its
     * VAST ads, and sends CONTENT_END last, once, through the guarded path.
     */
    public void releaseAllAdsManagers() {
        removeHeartbeatHandler();
        midrollAdsManager.setStartUnregisterProcess();
        midrollAdsManager.closeVastAds();
        prerollAdsManager.setStartUnregisterProcess();
        prerollAdsManager.closeVastAds();
        pauserollAdsManager.setStartUnregisterProcess();
        pauserollAdsManager.closeVastAds();
        sendFinalContendEndEvent();
    }

    public void removeHeartbeatHandler() {
        // The runnable is kept and only the handler is dropped, so the next initHeartbeat creates
        // a fresh handler and reuses the same runnable.
        if (handlerHeartbeat != null && runnableHeartbeat != null) {
            NLog.printAdsLog("### MainAdsManager -- removeHeartbeatHandler");
            handlerHeartbeat.removeCallbacks(runnableHeartbeat);
            handlerHeartbeat = null;
        }
    }

    /**
     * Pause path: suppresses a second click pause, pauses a started preroll or open midroll block
     * in place and returns, otherwise sends CONTENT_END, stops the heartbeat and closes or pauses
     * ads. Resume path: resumes an in-place paused ad, otherwise restarts the heartbeat and
     * resumes whichever ad had started.
     */
    public void requestPauseAds(boolean isPaused) {

        if (isPaused) {

            if (isVastAdClicked && adClickPauseHandled) {
                NLog.printCommon(">>> PAUSED suppressed (already handled by AD CLICK)");
                return;
            }

            if (isVastAdClicked) {
                adClickPauseHandled = true;
                NLog.printCommon(">>> PAUSED (by AD CLICK)");
            } else {
                NLog.printCommon(">>> PAUSED");
            }

            // These early returns skip CONTENT_END and heartbeat removal, so an ad paused in place
            // keeps the heartbeat running.
            if (isPrerollRequestPlaying && isPrerollStarted) {
                NLog.printCommon(">>> PAUSED PREROLL");
                isPrerollPaused = true;
                prerollAdsManager.pauseCurrentAd();
                return;
            }

            if (isMidrollBlockPlaying) {
                NLog.printCommon(">>> PAUSED MIDROLL");
                isMidrollPaused = true;
                midrollAdsManager.pauseCurrentAd();
                return;
            }

            NLog.printConfLog("isFinalContendEndSend = " + isFinalContendEndSend);
            sendFinalContendEndEvent();
            removeHeartbeatHandler();
            NLog.printAdsLog("MainAdsManager.requestPauseAds(), isPrerollRequestPlaying ? " +
                    isPrerollRequestPlaying + ", isPrerollStarted ? " + isPrerollStarted);

            //Preroll part
            if (isPrerollRequestPlaying && !isPrerollStarted) {
                prerollAdsManager.forceCloseAds(false);
            } else if (isPrerollStarted) {
                NLog.printCommon(">>> SEND EVENT? " + true);
                prerollAdsManager.pauseAds(true);
                return;
            }
            // Also closes with true any started preroll whose request flag is cleared, but that
            // case returns above, so only the requested, not-started case reaches this call.
            if (isPrerollRequestPlaying || isPrerollStarted) {
                prerollAdsManager.forceCloseAds(true);
            }

            //Pauseroll part
            if (isPauserollRequestPlaying && !isPauserollStarted) {

                pauserollAdsManager.forceCloseAds(false);
            } else if (isPauserollStarted) {
                NLog.printCommon(">>> SEND EVENT? " + true);
                pauserollAdsManager.pauseAds(true);
            }

            //Midroll part
            if (midrollAdsManager.isMidrollPlaying()) {
                NLog.printCommon(">>> FORCE_CLOSE_ADS");
                midrollAdsManager.forceCloseAds(true);
            }
        } else {
            NLog.printCommon(">>> RESUMED");

            // Click flags are cleared first, so the next pause is treated as a fresh one.
            isVastAdClicked = false;
            adClickPauseHandled = false;

            if (isPrerollPaused) {
                NLog.printCommon(">>> RESUME PREROLL FROM PAUSE");
                isPrerollPaused = false;
                prerollAdsManager.resumeCurrentAd();
                return;
            }

            if (isMidrollPaused) {
                NLog.printCommon(">>> RESUME MIDROLL FROM PAUSE");
                isMidrollPaused = false;

                // Example: duration 30000 ms, started at T, resumed at T+12000 gives elapsed 12000
                // and remaining 18000, so the timer restarts with 18000; elapsed includes the
                // paused time, since the start time is not shifted by the pause.
                if (midrollStartTime > 0 && midrollDuration > 0) {
                    long elapsedTime = System.currentTimeMillis() - midrollStartTime;
                    long remainingTime = midrollDuration - elapsedTime;
                    NLog.printCommon("Midroll resume: total=" + midrollDuration + "ms, elapsed=" + elapsedTime + "ms, remaining=" + remainingTime + "ms");

                    if (remainingTime > 0) {
                        midrollAdsManager.restartMidrollTimer(remainingTime);
                    } else {
                        NLog.printCommon(">>> WARNING: Midroll remaining time is negative or zero (" + remainingTime + "ms), timer not restarted");
                    }
                } else {
                    NLog.printCommon(">>> WARNING: Missing midroll timing data (start_time=" + midrollStartTime + ", duration=" + midrollDuration + ")");
                }

                // The ad is resumed even when the timer was not restarted for zero, negative or
                // missing timing.
                midrollAdsManager.resumeCurrentAd();
                return;
            }

            // Full resume: re-arms CONTENT_END, removes then restarts the heartbeat so one chain
            // runs, and resumes the first started ad in order preroll, midroll block, pauseroll;
            // with none, it sends CONTENT_BEGIN.
            isFinalContendEndSend = false;
            removeHeartbeatHandler();
            initHeartbeat();


            //Preroll part
            if (isPrerollStarted) {

                prerollAdsManager.resumeAds(true);
                return;
            }

            //Midroll part
            if (isMidrollBlockPlaying) {

                midrollAdsManager.resumeAds(true);
                return;
            }

            //Pauseroll part
            if (isPauserollStarted) {

                pauserollAdsManager.resumeAds(true);
                return;
            }

            NLog.printCommon(">>> Just starting stream");
            sendContentBeginEvent();
        }
    }

    public void sendContentBeginEvent() {
        NskConfiguration.sendEvent(TrackerEnum.CONTENT_BEGIN, null);
    }

    public void sendFirstPlayOrAd(boolean fromNewStart) {

        // Without a tracker nothing is sent; the first call calls the listener without a null
        // check, so setIAdsBlockPlaying must run before it once a tracker exists, and later calls
        // send PAUSE_END only when fromNewStart is true.
        if (NskConfiguration.tracker != null) {
            if (!isFpoAdSending) {

                NskConfiguration.sendEvent(TrackerEnum.FIRST_PLAY_OR_AD, null);
                iAdsBlockPlaying.firstPlayingContent();
                isFpoAdSending = true;
            }
            else {
                if (fromNewStart) {
                    NskConfiguration.sendEvent(TrackerEnum.PAUSE_END, null);
                }
            }
        }
    }

    public void instantShowMidroll() {
        if (midrollAdsManager != null && isFirstMidrollVideoPrepared) {
            isFirstMidrollVideoPrepared = false;
            midrollAdsManager.instantShowMidroll();
        } else {
            NLog.printAdsLog("instantShowMidroll impossible");
        }
    }

    /**
     * Also resets the first-play flag, so the next sendFirstPlayOrAd sends FIRST_PLAY_OR_AD again;
     * passing false makes hasAllowStartAds fail.
     */
    public void setConfigurationDone(boolean configurationDone) {
        isConfigurationDone = configurationDone;
        isFpoAdSending = false;

    }

    public void setIAdsBlockPlaying(IAdsBlockPlaying iAdsBlockPlaying) {
        this.iAdsBlockPlaying = iAdsBlockPlaying;
    }


    /**
     * Read by both player listeners on every timeline change; while null, manifests are not
     * delivered.
     */
    public void setIPlayerManifestListener(IPlayerManifestListener iPlayerManifestListener) {
        this.iPlayerManifestListener = iPlayerManifestListener;
    }

    /**
     * Registers a listener for the player's lifetime: state changes go to
     * onMedia3PlaybackStateChangedEx and each timeline change delivers the current manifest and
     * position in ms.
     */
    public void setMedia3Player(ExoPlayer player){
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                onMedia3PlaybackStateChangedEx(playbackState);
            }

            @UnstableApi
            @Override
            public void onTimelineChanged(@NonNull Timeline timeline, int reason) {

                if (iPlayerManifestListener != null) {
                    iPlayerManifestListener.deliverManifest(player.getCurrentManifest(), player.getCurrentPosition());
                }
            }
        });
    }

    /**
     * Same wiring as setMedia3Player for an ExoPlayer 2 player.
     */
    public void setPlayer(com.google.android.exoplayer2.ExoPlayer player){
        player.addListener(new com.google.android.exoplayer2.Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                onPlaybackStateChangedEx(playbackState);
            }

            @Override
            public void onTimelineChanged(@NonNull com.google.android.exoplayer2.Timeline timeline,
                                          int reason) {

                if (iPlayerManifestListener != null) {
                    iPlayerManifestListener.deliverManifest(player.getCurrentManifest(), player.getCurrentPosition());
                }
            }
        });
    }

    public void showPrerollAds(int upid, long timelineStart, int availNum) {
        // The first stub is shown even when loading is not allowed; only the steps below depend on
        // hasAllowStartAds.
        prerollAdsManager.showFirstStub(timelineStart);
        if (hasAllowStartAds()) {

            NLog.printAdsLog("Load and Show ADS from preroll.");
            // Marks the preroll request, closes any midroll and blocks new midrolls before
            // loading; the preroll finish callback clears the flag and re-enables midrolls.
            isPrerollRequestPlaying = true;
            midrollAdsManager.forceCloseAds(false);
            midrollAdsManager.setIsAllowStartMidrolls(false);
            prerollAdsManager.loadAndShowAds(upid, availNum);
        }
    }

}
