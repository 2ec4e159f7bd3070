/*
 * Wraps a PauseRollVastManager for pause-roll ads and passes its playback callbacks on to the
 * upstream iVastPlaying listener inherited from BaseAds. loadAds does not load ads directly. It
 * registers this object with the shared EPG downloader and asks for an EPG refresh, and the first
 * ad load is posted to the main thread only from the EPG success or error callback. The inherited
 * isAdsPlaying and isNeedSentCloseAd flags are set by playback callbacks and read when ads are
 * closed or finished, which decides whether upstream is asked to send a close message.
 */
package nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.pauseroll;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.interfaces.IPauserollPlaying;
import nsk.ads.sdk.library.adsmanagment.ads.parent.BaseAds;
import nsk.ads.sdk.library.adsmanagment.data.yandex.view.YandexViews;
import nsk.ads.sdk.library.common.logs.NLog;
import nsk.ads.sdk.library.configurator.NskConfiguration;
import nsk.ads.sdk.library.configurator.data.DataAds;
import nsk.ads.sdk.library.configurator.data.EpgData;
import nsk.ads.sdk.library.configurator.enums.AdType;
import nsk.ads.sdk.library.configurator.net.interfaces.IEpgUpdater;

import okhttp3.Call;

public final class PauserollAdsManager extends BaseAds implements
        IPauserollPlaying,
        IEpgUpdater {

    /**
     * Created in the constructor with this object as its listener; most public entry points
     * delegate to it.
     */
    private PauseRollVastManager pauserollManager;
    /**
     * Set by loadAds and cleared by the first EPG callback that follows, so repeated EPG callbacks
     * start at most one first load per loadAds call.
     */
    private boolean isPauserollAdsLoadStarted = false;

    public PauserollAdsManager(Context context,
                               RelativeLayout rootContainer,
                               YandexViews yandexViews) {
        super(context);

        createAdsManager(rootContainer, yandexViews);
    }

    @Override
    public void vastAdsPaused(AdType adType) {

    }

    @Override
    public void vastAdsResumed(AdType adType) {

    }

    @Override
    public void isBlockPlaying(boolean isBlocked) {

    }

    @Override
    public void adBlockFailure(AdType adType) {
        iVastPlaying.adBlockFailure(adType);
    }

    /**
     * Reports PAUSE_ROLL upstream whatever type the inner manager passes; onAdClicked relabels the
     * same way, while adBlockFailure forwards the type it receives.
     */
    @Override
    public void adListEnded(AdType adType) {
        iVastPlaying.adListEnded(AdType.PAUSE_ROLL);
    }

    @Override
    public void onAdClicked(AdType adType) {
        iVastPlaying.onAdClicked(AdType.PAUSE_ROLL);

        NLog.printAdsLog(">>> PauserollAdsManager DUMB Interface");
    }

    @Override
    public void isVastAdsPlaying(boolean isPlaying) {
        isAdsPlaying = isPlaying;

        // A close message is owed only once playback has stopped: the flag is true after
        // isVastAdsPlaying(false) and false while an ad plays.
        isNeedSentCloseAd = !isPlaying;

        if (iVastPlaying != null) {
            iVastPlaying.isVastAdsPlaying(isPlaying);
        }
    }

    /**
     * Tears down the manager and disallows further ads, unlike closeVastAds, which leaves them
     * allowed. Upstream then gets the close flag last set by isVastAdsPlaying or forceCloseAds.
     */
    @Override
    public void vastAdsPlayingFinish() {
        if (pauserollManager != null) {
            pauserollManager.disableAllowPlayAds();

            pauserollManager.destroyAds();

            pauserollManager.setVastAdsIsNowAllow(false);
        }

        if (iVastPlaying != null) {
            iVastPlaying.vastAdsPlayingFinish(isNeedSentCloseAd);
        }
    }

    @Override
    public void vastAdsPlayingFinish(boolean sentCloseMessage) {

    }

    @Override
    public void forceCloseAds() {

    }

    /**
     * For example, forceCloseAds(false) during playback still sets the close flag to true and
     * stops the ad, while the same call when idle sets the flag to false.
     */
    @Override
    public void forceCloseAds(boolean isNeedSentCloseMessage) {
        if (isAdsPlaying) {
            isNeedSentCloseAd = true;

            isAdsPlaying = false;

            if (pauserollManager != null) {
                pauserollManager.stopAds();
            }
        } else {
            isNeedSentCloseAd = isNeedSentCloseMessage;
        }

        // Detaches this object from the EPG downloader, the same step the first-load path takes
        // after posting its load.
        NskConfiguration.epgDownloader.removeEpgUpdaterInterface(this);
    }

    @Override
    public void createAdsManager(RelativeLayout rootContainer, YandexViews yandexViews) {
        pauserollManager = new PauseRollVastManager(context,
                this,
                rootContainer,
                AdType.PAUSE_ROLL,
                yandexViews);
    }

    @Override
    public void prepareDataAds(DataAds dataAds) {
        pauserollManager.initializationAds(dataAds);
    }

    /**
     * The allow flag, the limits and the start flag are all set before the EPG request, because
     * the EPG callback that may follow reads the start flag to decide whether to post the first
     * load.
     */
    public void loadAds(int firstLimit, int secondLimit) {
        pauserollManager.setVastAdsIsNowAllow(true);

        pauserollManager.setAdsLimit(firstLimit, secondLimit);

        isPauserollAdsLoadStarted = true;

        NskConfiguration.epgDownloader.setEpgUpdaterInterface(this);

        NLog.printAdsLog("### EPG PauserollAdsManager.setEpgUpdaterInterface");

        NskConfiguration.updateEpgData();
    }

    public void showAds() {
        pauserollManager.showAds();
    }

    @Override
    public void pauseAds(boolean isExternalPause) {
        pauserollManager.requestPauseVastManager(isExternalPause);
    }

    @Override
    public void resumeAds(boolean isExternalPause) {
        pauserollManager.requestResumeVastManager(isExternalPause);
    }

    /**
     * Does nothing when no ad is playing. Otherwise it stops the ad and leaves ads allowed, unlike
     * vastAdsPlayingFinish.
     */
    @Override
    public void closeVastAds() {
        if (!isAdsPlaying) {
            return;
        }

        isAdsPlaying = false;

        if (pauserollManager != null) {
            pauserollManager.stopAds();
            pauserollManager.setVastAdsIsNowAllow(true);
        }

        NskConfiguration.epgDownloader.removeEpgUpdaterInterface(this);
    }

    public void dropShowAds() {
        pauserollManager.vastAdsHasFinished();
    }

    @Override
    public void setStartUnregisterProcess() {
        pauserollManager.setUnregistering();
    }

    @Override
    public void setIsBlockPlaying(boolean isBlockPlaying) {
        if (pauserollManager != null) {
            pauserollManager.setIsBlockPlaying(isBlockPlaying);
        }
    }

    @Override
    public void pauserollVideoReadyToPlay() {

    }

    @Override
    public void onInsufficientAdLeadTime(long adBreakTime, long firstAdStartTime) {

    }

    @Override
    public void onScheduledAdBreakStart(long bookedTime, long playbackTime) {

    }

    @Override
    public void onScheduledAdBreakEnd() {

    }

    /**
     * Turns the inner manager's generic ready signal into the pause-roll specific upstream
     * callback.
     */
    @Override
    public void onVastAdReadyToPlay() {
        iVastPlaying.pauserollVideoReadyToPlay();
    }

    @Override
    public void midrollVideoReadyToPlay() {

    }

    @Override
    public void prerollVideoStarted(AdType adType) {

    }

    @Override
    public void notAvailableOnDownloadingAds() {
        if (iVastPlaying != null) {
            iVastPlaying.notAvailableOnDownloadingAds();
        }
    }

    @Override
    public void midrollPreparationCancelled() {

    }

    // Starts the first ad load once the EPG request has finished, whatever its outcome
    private void loadFirstAdsWithHandler() {
        // Clearing the flag first makes any further EPG callback for the same loadAds call a
        // no-op.
        if (isPauserollAdsLoadStarted) {
            isPauserollAdsLoadStarted = false;

            // The handler and runnable are created once and reused. The runnable reads the
            // pauserollManager field when it runs, and posting to the main looper runs the load on
            // the main thread whichever thread delivers the EPG callback.
            if (handlerAdLoad == null) {
                handlerAdLoad = new Handler(Looper.getMainLooper());
            }

            if (runnableAdLoad == null) {
                runnableAdLoad = () -> pauserollManager.loadFirstAds(false);
            }

            handlerAdLoad.post(runnableAdLoad);

            // Once the first load is posted, this manager no longer listens for EPG updates.
            NskConfiguration.epgDownloader.removeEpgUpdaterInterface(this);
        }
    }

    @Override
    public void onEpgUpdateSuccess(EpgData epgData) {
        NLog.printAdsLog("### EPG data for PauserollAdsManager updated, time = " + System.currentTimeMillis() + ", EPG = " + epgData);

        loadFirstAdsWithHandler();
    }

    /**
     * An EPG failure still starts the ad load; only the log line differs from the success path.
     */
    @Override
    public void onEpgUpdateError(String errMessage) {
        NLog.printAdsLog("### EPG data NOT updated!!! Message = " + errMessage);

        loadFirstAdsWithHandler();
    }

    /**
     * The Call argument is ignored, and this overload shares the message-only error path.
     */
    @Override
    public void onEpgUpdateError(Call call, String errMessage) {
        onEpgUpdateError(errMessage);
    }
}
