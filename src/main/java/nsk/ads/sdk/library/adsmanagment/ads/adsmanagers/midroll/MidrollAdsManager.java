/*
 * Coordinates midroll ad breaks between a ManifestManager, which reacts to cues in HLS or DASH
 * data, and a MidrollVastManager, which loads and plays the ads. A manifest-driven start arrives
 * through needShowMidrolls, and the manifest manager's own timer ends that break. An instant start
 * through needInstantShowMidrolls polls container readiness inside a grace window, then plays the
 * ads and posts its own close timer. Ad loading either starts at once or waits for an EPG refresh,
 * and duration lookups fall back to the next stored cue. The inherited isAdsPlaying flag blocks a
 * second start and is cleared on close or cleanup, while playback callbacks are relayed to
 * iVastPlaying as MID_ROLL.
 */
package nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.interfaces.IAllowMidrolls;
import nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.interfaces.IDurationChecker;
import nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.interfaces.IMidrollPlaying;
import nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.interfaces.IMidrollStartGuard;
import nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.interfaces.IPreLoader;
import nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.manifest.DashDataObject;
import nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.manifest.ManifestManager;
import nsk.ads.sdk.library.adsmanagment.ads.parent.BaseAds;
import nsk.ads.sdk.library.adsmanagment.ads.parent.interfaces.IMidrollShow;
import nsk.ads.sdk.library.adsmanagment.ads.parent.interfaces.IVastClose;
import nsk.ads.sdk.library.adsmanagment.data.yandex.view.YandexViews;
import nsk.ads.sdk.library.adsmanagment.integration.IntegrationContractReporter;
import nsk.ads.sdk.library.common.logs.NLog;
import nsk.ads.sdk.library.configurator.NskConfiguration;
import nsk.ads.sdk.library.configurator.data.DataAds;
import nsk.ads.sdk.library.configurator.data.DurationData;
import nsk.ads.sdk.library.configurator.data.EpgData;
import nsk.ads.sdk.library.configurator.data.StubMap;
import nsk.ads.sdk.library.configurator.enums.AdType;
import nsk.ads.sdk.library.configurator.net.interfaces.IDurationRequester;
import nsk.ads.sdk.library.configurator.net.interfaces.IEpgUpdater;

import okhttp3.Call;

public final class MidrollAdsManager extends BaseAds
        implements IMidrollPlaying, IVastClose, IMidrollShow, IMidrollStartGuard,
        IAllowMidrolls, IPreLoader, IEpgUpdater, IDurationRequester, IDurationChecker {
    /**
     * Сколько ждём готовности контейнера ADS при мгновенном старте мидролла (~0.4 с),
     * прежде чем отклонить старт.
     */
    private static final long INSTANT_START_GRACE_PERIOD_MS = 400L;

    /**
     * Период повторных проверок готовности контейнера ADS до истечения grace period
     * ({@link #INSTANT_START_GRACE_PERIOD_MS}).
     */
    private static final long INSTANT_START_RETRY_INTERVAL_MS = 50L;

    /** При оставшемся времени не больше 7 сек реклама загружается сразу, без обновления EPG. */
    private static final long TIME_TOO_SHORT_LIMIT = 7000L;

    /**
     * Main-thread handler and runnable for the instant-start close timer. Both are created lazily
     * on the first instant start and then reused, and closeVastAds removes the runnable so it
     * cannot close a later midroll.
     */
    Handler instantShowAdsHandler;
    Runnable instantShowAdsRunnable;
    private ManifestManager manifestManager;
    /**
     * Owns loading and playback of the midroll; while it is null, getContainerPreparationIssue
     * returns a fixed reason instead of delegating.
     */
    private MidrollVastManager midrollVastManager;
    /**
     * Returned by isScteFound(); cleared when a midroll closes or a prepared midroll is discarded.
     */
    private boolean isScteFound;
    /**
     * Retry timer for a deferred instant start. Both fields are null whenever no retry is pending,
     * and cancelPendingInstantStart relies on this to tell whether a start was waiting.
     */
    private Handler instantStartGuardHandler;
    private Runnable instantStartGuardRunnable;
    /**
     * Tracks the readiness window of one instant start; it is reset whenever the guard is
     * cancelled, so each new request gets a full window.
     */
    private final MidrollStartGracePeriod instantStartGracePeriod =
            new MidrollStartGracePeriod(INSTANT_START_GRACE_PERIOD_MS);

    /**
     * One-shot gate: loadFirstAds sets it and loadFirstAdsWithHandler consumes it, so only the
     * first trigger (the direct call, EPG success or EPG error) loads ads and later ones return
     * early.
     */
    private boolean isMidrollAdsLoadStarted = false;

    /**
     * The playback manager is built before the manifest manager, so callbacks that the manifest
     * manager routes back into this object find it in place; createAdsManager uses the inherited
     * context field.
     */
    public MidrollAdsManager(Context context, RelativeLayout adsContainer, YandexViews yandexViews) {
        super(context);

        createAdsManager(adsContainer, yandexViews);
        initManifestManager();
    }

    /**
     * Both this method and the boolean finish callback below are no-ops here; midroll pausing goes
     * through pauseCurrentAd.
     */
    @Override
    public void pauseAds(boolean notUsed) {
    }

    @Override
    public void vastAdsPlayingFinish(boolean sent) {
    }

    /**
     * Runs when an instant start gives up on an unready container. It stops any retry timer, drops
     * the prepared midroll and its load timers, then reports the violation with the given reason.
     */
    @Override
    public void rejectStartBecauseContainerIsNotReady(String reason) {
        NLog.printAdsLog("Integration contract violation: midroll skipped because ad container is not ready ("
                + reason + "). See README step 3.");
        cancelInstantStartGuard();
        cleanupPreparedMidroll();
        IntegrationContractReporter.reportMidrollPlayerNotReady(reason);
    }

    @Override
    public String getContainerPreparationIssue() {
        if (midrollVastManager == null) {
            return "midroll playback manager is null";
        }
        return midrollVastManager.getContainerPreparationIssue();
    }

    public void setIsAllowStartMidrolls(boolean status) {
        if (manifestManager != null) manifestManager.setIsAllowStartMidrolls(status);
    }

    /**
     * Adapter for the network callback signature: the Call is dropped and the message-only handler
     * runs, which still loads ads.
     */
    @Override
    public void onEpgUpdateError(Call call, String message) {
        onEpgUpdateError(message);
    }

    @Override
    public void setUpid(String upid) {
        if (midrollVastManager != null) midrollVastManager.setCurrentUpid(upid);
    }

    public void instantShowMidroll()  { needInstantShowMidrolls();    }
    @Override
    public void forceCloseAds()    { forceCloseAds(true); }

    @Override
    public void requestDuration(String tncUrl, int retries) {
        NskConfiguration.durationRequester.setDurationRequestInterface(this);
        NskConfiguration.requestDurationData(tncUrl, retries);
    }

    @Override
    public void onDurationRequestError(Call call, String message) {
        onDurationRequestError(message);
    }

    private void initManifestManager() {
        // The null guard keeps a single manifest manager. It receives this object for each of its
        // seven callback roles.
        if (manifestManager == null) {
            manifestManager = new ManifestManager();
            manifestManager.setAllowMidrolls(this);
            manifestManager.setDevMidrollInterface(this);
            manifestManager.setVastCloseInterface(this);
            manifestManager.setMidrollShowInterface(this);
            manifestManager.setMidrollStartGuard(this);
            manifestManager.setIPreLoadInterface(this);
            manifestManager.setIDurationChecker(this);
        }
    }

    @Override
    public void createAdsManager(RelativeLayout adsContainer, YandexViews yandexViews) {
        midrollVastManager = new MidrollVastManager(context, this, adsContainer, AdType.MID_ROLL, yandexViews);
    }

    @Override
    public boolean isMidrollPlaying() {
        return isAdsPlaying;
    }

    private void launchStopAds(long durationMidroll) {
        manifestManager.launchStopAds(durationMidroll);
    }

    /**
     * Force show midroll with the given cue parameters.
     *
     * @param startTime Cue start time passed to the manifest manager
     * @param duration Duration in milliseconds
     * @param upid Identifier
     * @param availNum Avail number
     */
    public void forceShowMidroll(long startTime, long duration, int upid, int availNum) {
        // Cue parameters are pushed into the playback manager first, so it already holds this
        // duration, upid and avail number when the manifest manager handles the forced start.
        setExternalCueParams(duration, upid, availNum);
        manifestManager.forceShowMidroll(startTime, duration, upid, availNum);
    }

    @Deprecated
    public void instantShowMidroll(long durationMidroll, int upid, int availNum) {
        setExternalCueParams(durationMidroll, upid, availNum);
        needInstantShowMidrolls();
    }

    public void needInstantShowMidrolls() {
        // Cancelling first resets the grace window, so a repeated request restarts the readiness
        // wait instead of continuing an older one.
        cancelInstantStartGuard();
        attemptInstantShowMidrolls();
    }

    /**
     * Один проход из {@link #needInstantShowMidrolls()}: либо дожидаемся грейс-периода,
     * либо успешно стартуем мидролл, либо отклоняем запрос при неготовности контейнера.
     */
    private void attemptInstantShowMidrolls() {
        String containerIssue = getContainerPreparationIssue();
        // Uptime is monotonic and does not jump when the wall clock is changed, which keeps the
        // window length reliable.
        long nowMs = SystemClock.uptimeMillis();

        MidrollStartGracePeriod.Decision decision =
                instantStartGracePeriod.evaluate(containerIssue, nowMs);

        // RETRY and SKIP are handled here; any other decision falls through to an actual start.
        if (decision == MidrollStartGracePeriod.Decision.RETRY) {
            scheduleInstantStartRetry(containerIssue, nowMs);
            return;
        }
        if (decision == MidrollStartGracePeriod.Decision.SKIP) {
            rejectStartBecauseContainerIsNotReady(containerIssue);
            return;
        }

        // The container is usable, so the retry timer is stopped and the window reset before
        // starting.
        cancelInstantStartGuard();

        final long durationMidroll = midrollVastManager.getDurationMidroll();
        // A non-positive duration aborts the start, because the same value sets the delay of the
        // close timer below.
        if (durationMidroll <= 0) {
            NLog.printAdsLog(">>> ALARM!!! Midroll duration is " + durationMidroll);
            return;
        }

        // The ad-block start event goes out before the isAdsPlaying check, so it is sent even when
        // a midroll is already playing.
        midrollVastManager.sendAdBlockStartEvent();
        MidrollAdsLog.writeWithTimestamp(new StringBuilder()
                .append("MidrollAdsManager.needInstantShowMidrolls(")
                .append(durationMidroll)
                .append(") time="));

        // Only one midroll runs at a time; while one is playing, the request ends here and posts
        // no second timer.
        if (!isAdsPlaying) {
            midrollVastManager.setVastStartingTime();
            midrollVastManager.setVastAdsIsNowAllow(true);

            if (instantShowAdsHandler == null) {
                instantShowAdsHandler = new Handler(Looper.getMainLooper());
            }

            if (instantShowAdsRunnable == null) {
                instantShowAdsRunnable = () -> {
                    NLog.printAdsLog("### Instant closing by time = " + System.currentTimeMillis()
                            + ", duration was " + durationMidroll);
                    needCloseVastAdsByTime();
                };
            }

            // Closes the block by wall time after the cue duration. For example, a 30000 ms cue
            // fires needCloseVastAdsByTime 30 s later, unless closeVastAds removes the runnable
            // first.
            instantShowAdsHandler.postDelayed(instantShowAdsRunnable, durationMidroll);

            // isAdsPlaying becomes true only when showAds() reports a start.
            if (midrollVastManager.showAds()) {
                isAdsPlaying = true;
            }
        }
    }

    /**
     * Контейнер ADS ещё не готов, grace period не истёк. Планируем повторный вызов
     * {@link #attemptInstantShowMidrolls()} с шагом задержки, не превышающим
     * оставшееся время окна.
     */
    private void scheduleInstantStartRetry(String reason, long nowMs) {
        // The handler and runnable are created on the first deferral and reused for each retry
        // until cancelInstantStartGuard clears them.
        if (instantStartGuardHandler == null) {
            instantStartGuardHandler = new Handler(Looper.getMainLooper());
        }

        if (instantStartGuardRunnable == null) {
            instantStartGuardRunnable = this::attemptInstantShowMidrolls;
        }

        // The delay is capped by the time left in the window, so the last retry lands at its end.
        // For example, with 30 ms left the retry is posted after 30 ms instead of 50.
        long remainingMs = instantStartGracePeriod.getRemainingMs(nowMs);
        long delayMs = Math.min(INSTANT_START_RETRY_INTERVAL_MS, remainingMs);

        NLog.printAdsLog("Instant midroll start deferred: ad container is not ready ("
                + reason + "), grace period remaining " + remainingMs + " ms");
        instantStartGuardHandler.postDelayed(instantStartGuardRunnable, delayMs);
    }

    private void cancelInstantStartGuard() {
        // Removes any pending retry, nulls both fields and resets the window. When nothing is
        // pending, only the reset has an effect.
        if (instantStartGuardHandler != null && instantStartGuardRunnable != null) {
            instantStartGuardHandler.removeCallbacks(instantStartGuardRunnable);
        }
        instantStartGuardHandler = null;
        instantStartGuardRunnable = null;
        instantStartGracePeriod.reset();
    }

    /**
     * Cancels a pending instant start; if one was scheduled, the prepared midroll is dropped.
     */
    private void cancelPendingInstantStart() {
        // Captured before cancelInstantStartGuard nulls the runnable. A non-null runnable means a
        // deferred retry was waiting, and only scheduleInstantStartRetry creates it.
        boolean hadPendingStart = instantStartGuardRunnable != null;

        cancelInstantStartGuard();

        if (hadPendingStart) {
            cleanupPreparedMidroll();
        }
    }

    /**
     * Resets all preparation state for a cancelled midroll. Flags are cleared and queued loads
     * removed, the EPG listener is detached so a late EPG result cannot start a load, and the
     * playback manager and listener are told the preparation was dropped.
     */
    private void cleanupPreparedMidroll() {
        isAdsPlaying = false;
        isScteFound = false;
        isMidrollAdsLoadStarted = false;
        isNeedSentCloseAd = false;

        if (handlerAdLoad != null) {
            // Passing null removes every queued runnable on this handler, including a load already
            // posted by loadFirstAdsWithHandler.
            handlerAdLoad.removeCallbacksAndMessages(null);
            handlerAdLoad = null;
        }
        runnableAdLoad = null;

        if (NskConfiguration.epgDownloader != null) {
            NskConfiguration.epgDownloader.removeEpgUpdaterInterface(this);
        }

        if (midrollVastManager != null) {
            midrollVastManager.discardPreparedMidroll();
        }
        if (iVastPlaying != null) {
            iVastPlaying.midrollPreparationCancelled();
        }
    }

    @Override
    public void needShowMidrolls(long durationMidroll) {
        MidrollAdsLog.writeWithTimestamp(new StringBuilder().append("MidrollAdsManager.needShowMidrolls(").append(durationMidroll).append(") time="));
        if (!isAdsPlaying) {
            midrollVastManager.setVastStartingTime();
            launchStopAds(durationMidroll);
            midrollVastManager.setVastAdsIsNowAllow(true);

            if (midrollVastManager.showAds()) {
                isAdsPlaying = true;
            }
        }
    }

    @Override
    public void resumeAds(boolean property) {
        midrollVastManager.requestResumeVastManager(property);
    }

    @Override
    public boolean isScteFound() {
        return isScteFound;
    }

    private void loadFirstAdsWithHandler(boolean parameter) {
        // Runs the first ad load once per loadFirstAds call; the gate is cleared before posting,
        // so a second EPG callback returns early.
        if (!isMidrollAdsLoadStarted) return;
        isMidrollAdsLoadStarted = false;

        if (handlerAdLoad == null) {
            handlerAdLoad = new Handler(Looper.getMainLooper());
        }

        // The runnable is made anew for each call, so it loads with this call's parameter.
        runnableAdLoad = () -> midrollVastManager.loadFirstAds(parameter);

        // Posting to the main looper makes the load run on the main thread, whatever thread calls
        // this method.
        handlerAdLoad.post(runnableAdLoad);
        // Detached after every load, including on the short-time path that never attached it.
        NskConfiguration.epgDownloader.removeEpgUpdaterInterface(this);
    }

    @Override
    public void loadFirstAds(final long remainingTime) {
        // Short remaining time: load right away; otherwise refresh EPG first
        final boolean useMethodOne = remainingTime <= TIME_TOO_SHORT_LIMIT;
        // Set before either path, so whichever trigger arrives first passes the gate.
        isMidrollAdsLoadStarted = true;

        if (useMethodOne) {
            loadFirstAdsWithHandler(true);
        } else {
            // The listener is attached before the update starts, so the result reaches
            // onEpgUpdateSuccess or onEpgUpdateError.
            NskConfiguration.epgDownloader.setEpgUpdaterInterface(this);
            NskConfiguration.updateEpgData();
        }
    }

    @Override
    public void setCueDurationForVastRequest(long durationCueForVastRequest) {
        if (midrollVastManager != null) midrollVastManager.setCueDurationForVastRequest(durationCueForVastRequest);
    }

    @Override
    public void setDurationMidroll(long durationMidroll) {
        if (midrollVastManager != null) midrollVastManager.setDurationMidroll(durationMidroll);
    }

    @Override
    public long getDurationMidroll() {
        return midrollVastManager.getDurationMidroll();
    }

    @Override
    public void setAvailNumber(int availNumber) {
        if (midrollVastManager != null) midrollVastManager.setAvailNumber(availNumber);
    }

    @Override
    public void onVastAdReadyToPlay() {
        if (iVastPlaying != null) iVastPlaying.midrollVideoReadyToPlay();
    }

    @Override
    public void onYandexAdReadyToPlay() {
        if (iVastPlaying != null) iVastPlaying.midrollVideoReadyToPlay();
    }

    public void prepareAdsAsStub(String trafficNotInfoLoop) {
        midrollVastManager.setAdAsStubUrl(trafficNotInfoLoop);
    }

    @Override
    public void prepareDataAds(DataAds adsData) {
        midrollVastManager.initializationAds(adsData);
    }

    public void prepareDataStub(StubMap adsMap, String closeUrl) {
        midrollVastManager.initializationStubPlayer(adsMap, closeUrl);
    }

    public void dropCurrentAd() {
        NLog.printAdsLog(">>> MidrollAdsManager dropCurrentAd()");
        midrollVastManager.suspendCurrentAndWaitNext();
    }

    public void pauseCurrentAd() {
        // Pauses the current ad and lets the stub player react to the app moving to the
        // background; resumeCurrentAd mirrors this for the foreground.
        NLog.printAdsLog(">>> MidrollAdsManager pauseCurrentAd()");
        if (midrollVastManager != null) {
            midrollVastManager.pauseCurrentAd();
            midrollVastManager.checkStubPlayerOnAppBackground();
        }
    }

    public void resumeCurrentAd() {
        NLog.printAdsLog(">>> MidrollAdsManager resumeCurrentAd()");
        if (midrollVastManager != null) {
            midrollVastManager.resumeCurrentAd();
            midrollVastManager.checkStubPlayerOnAppForeground();
        }
    }

    /**
     * Перезапускает таймер окончания мидролла с оставшимся временем.
     */
    public void restartMidrollTimer(long remainingTime) {
        // For example, 1500 ms restarts the timer; 800 ms only logs and leaves the running timer
        // in place; 0 or below logs a warning and changes nothing.
        NLog.printAdsLog(">>> MidrollAdsManager restartMidrollTimer(" + remainingTime + "ms)");

        // Protect against restarting timer with invalid or too-short duration
        if (manifestManager != null && remainingTime > 1000) { // Minimum 1 second validation
            // Сбрасываем текущий таймер и запускаем заново с оставшимся временем
            manifestManager.removeManifestManagerCallBacks();
            manifestManager.initializeStopAdsHandler(remainingTime);
            manifestManager.launchStopAds(remainingTime);
            NLog.printAdsLog("Midroll timer restarted with remaining time: " + remainingTime + "ms");
        } else if (remainingTime <= 1000 && remainingTime > 0) {
            NLog.printAdsLog(">>> WARNING: Midroll remaining time too short to restart timer (" + remainingTime + "ms), letting current timer handle it");
        } else {
            NLog.printAdsLog(">>> WARNING: Cannot restart midroll timer - manifestManager is null or remainingTime <= 0 (" + remainingTime + "ms)");
        }
    }

    @Override
    public void vastAdsPaused(AdType adType) {
        iVastPlaying.vastAdsPaused(AdType.MID_ROLL);
        NLog.printAdsLog(">>> MidrollAdsManager vastAdsPaused");
    }

    @Override
    public void vastAdsResumed(AdType adType) {
        iVastPlaying.vastAdsResumed(AdType.MID_ROLL);
        NLog.printAdsLog(">>> MidrollAdsManager vastAdsResumed");
    }

    @Override
    public void isVastAdsPlaying(boolean isPlaying) {
        // Playing-state changes are forwarded only while a midroll is marked as playing.
        if (isAdsPlaying && iVastPlaying != null) iVastPlaying.isVastAdsPlaying(isPlaying);
    }

    @Override
    public void adListEnded(AdType adType) {
        iVastPlaying.adListEnded(AdType.MID_ROLL);
    }

    @Override
    public void onAdClicked(AdType adType) {
        iVastPlaying.onAdClicked(AdType.MID_ROLL);
        NLog.printAdsLog(">>> MidrollAdsManager DUMB Interface");
    }

    @Override
    public void notAvailableOnDownloadingAds() {
        // When ads cannot be downloaded, the manifest manager's stop runnable is run at once to
        // end the break, and then the listener is told.
        if (manifestManager != null) manifestManager.runStopAdsRunnable();
        if (iVastPlaying != null) iVastPlaying.notAvailableOnDownloadingAds();
    }

    @Override
    public void adBlockFailure(AdType adType) {
        iVastPlaying.adBlockFailure(adType);
    }

    @Override
    public void onInsufficientAdLeadTime(long neededDeadline, long currentLead) {
        if (iVastPlaying != null) iVastPlaying.onInsufficientAdLeadTime(neededDeadline, currentLead);
    }

    @Override
    public void onScheduledAdBreakEnd() {
        if (iVastPlaying != null) iVastPlaying.onScheduledAdBreakEnd();
    }

    @Override
    public void onScheduledAdBreakStart(long startTimeMs, long adBreakDurationMs) {
        if (iVastPlaying != null) iVastPlaying.onScheduledAdBreakStart(startTimeMs, adBreakDurationMs);
    }

    @Override
    public void vastAdsPlayingFinish() {
        NLog.printAdsLog("MidrollAdsManager.vastAdsPlayingFinish(), isAdsPlaying ? " + isAdsPlaying);
        if (midrollVastManager != null) {
            midrollVastManager.sendBlockEndAndContentBeginEvents();
            midrollVastManager.disableAllowPlayAds();
            midrollVastManager.destroyAds();
            midrollVastManager.setVastAdsIsNowAllow(false);
        }

        if (manifestManager != null) manifestManager.removeManifestManagerCallBacks();
        if (iVastPlaying   != null)  iVastPlaying.vastAdsPlayingFinish(isNeedSentCloseAd);
    }

    @Override
    public void closeMidrollBecauseStubIsPlayingEnd() {
        closeVastAds();
    }

    @Override
    public void forceCloseAds(boolean isNeedSentEvent) {
        cancelPendingInstantStart();
        this.isNeedSentCloseAd = isNeedSentEvent || isAdsPlaying;
        if (isAdsPlaying) closeVastAds();
    }

    @Override
    public void needSendStartEvent() {
        if (midrollVastManager != null) midrollVastManager.sendAdBlockStartEvent();
    }

    @Override
    public void closeVastAds() {
        cancelPendingInstantStart();
        if (!isAdsPlaying) return;

        if (midrollVastManager.isAdListIsEnded()) {
            NLog.printAdsLog("### Midroll LIST is ended!");
        }

        if (!isAdsPlaying && !midrollVastManager.isAdListIsEnded() && midrollVastManager.isAdStarted()) {
            NLog.printAdsLog("### Seems already closed");
            return;
        }

        // A running stub is marked as stopped and its end event sent before the ads are stopped.
        if (midrollVastManager.isStubPlayingStarted()) {
            midrollVastManager.setSubPlayingStopped();
            midrollVastManager.sendStubEndEvent();
        }

        // The flags are cleared before stopAds(), so any callback made during stopAds sees the
        // midroll as no longer playing.
        isAdsPlaying = false;
        isScteFound = false;
        if (midrollVastManager != null) midrollVastManager.stopAds();
        // Removing the instant close timer keeps it from closing a later midroll.
        if (instantShowAdsHandler != null && instantShowAdsRunnable != null) {
            instantShowAdsHandler.removeCallbacks(instantShowAdsRunnable);
        }
    }

    @Override
    public void closeMidrollBecauseError() {
        closeVastAds();
    }

    @Override
    public void needCloseVastAdsByTime() {
        closeVastAds();
        setIsBlockPlaying(false);
    }

    @Override
    public void isBlockPlaying(boolean status) {}

    @Override
    public void setIsBlockPlaying(boolean status) {
        if (midrollVastManager != null) midrollVastManager.setIsBlockPlaying(status);
    }

    @Override
    public void setIsVastPlaying(boolean status) {
        this.isAdsPlaying = status;
    }

    public void startParsingHlsManifest(ArrayList<String> linesList, long currentSegmentNumber) {
        // Manifest parsing is skipped silently when there is no manifest manager.
        if (manifestManager != null) manifestManager.newHlsTaskCatchingTags(linesList, currentSegmentNumber);
    }

    public void startParsingDashObject(DashDataObject dashDataObject) {
        if (manifestManager != null) manifestManager.dashTaskCatchingTags(dashDataObject);
    }

    @Override
    public void setStartUnregisterProcess() {
        cancelPendingInstantStart();
        midrollVastManager.setUnregistering();
    }

    public void checkCueStorage() {
        if (manifestManager != null) manifestManager.requestNextCueFromStorage();
    }

    @Override
    public void onEpgUpdateSuccess(EpgData data) {
        NLog.printAdsLog("### EPG data for MidrollAdsManager updated, time = " + System.currentTimeMillis() + ", EPG = " + data);
        loadFirstAdsWithHandler(false);
    }

    @Override
    public void onEpgUpdateError(String message) {
        NLog.printAdsLog("### EPG data NOT updated!!! Message = " + message);
        loadFirstAdsWithHandler(false);
    }

    /**
     * The upid is stored as text, and one duration serves both playback and the VAST request. For
     * example, (30000, 7, 2) sets upid "7", avail number 2 and both durations to 30000.
     */
    public void setExternalCueParams(long durationMidroll, int upId, int availNumber) {
        setUpid(String.valueOf(upId));
        setAvailNumber(availNumber);
        setDurationMidroll(durationMidroll);
        setCueDurationForVastRequest(durationMidroll);
    }

    @Override
    public void onDurationRequestSuccess(DurationData duration) {
        if (duration.getDuration() > 0) {
            manifestManager.useNewDuration(duration.getDuration());
        } else {
            manifestManager.requestNextCueFromStorage();
        }
        NskConfiguration.durationRequester.removeDurationRequestInterface(this);
    }

    @Override
    public void onDurationRequestError(String message) {
        NLog.printAdsLog(">>> DURATION data NOT updated!!! Message = " + message);
        manifestManager.requestNextCueFromStorage();
        NskConfiguration.durationRequester.removeDurationRequestInterface(this);
    }

    /**
     * Listener-side callbacks required by the implemented interfaces; this manager ignores them.
     */
    @Override
    public void prerollVideoStarted(AdType adType) {}

    @Override
    public void midrollVideoReadyToPlay() {}

    @Override
    public void pauserollVideoReadyToPlay() {}

    @Override
    public void midrollPreparationCancelled() {}
}
