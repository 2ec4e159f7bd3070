/*
 * Wraps a PrerollVastManager for pre-roll ads, including its stub player, and passes its playback
 * callbacks on to the upstream iVastPlaying listener from BaseAds. Unlike the pause-roll manager,
 * loadAndShowAds starts the first load at once with no EPG step, then sends the ad block start
 * event. Playback callbacks keep the inherited isAdsPlaying and isNeedSentCloseAd flags current.
 * forceCloseAds, closeVastAds and vastAdsPlayingFinish read these flags to decide whether to stop
 * the ad and which close flag to pass upstream.
 */
package nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.preroll;

import android.content.Context;
import android.widget.RelativeLayout;

import nsk.ads.sdk.library.adsmanagment.ads.parent.BaseAds;
import nsk.ads.sdk.library.adsmanagment.ads.parent.interfaces.IVastPlaying;
import nsk.ads.sdk.library.adsmanagment.data.yandex.view.YandexViews;
import nsk.ads.sdk.library.common.logs.NLog;
import nsk.ads.sdk.library.configurator.data.DataAds;
import nsk.ads.sdk.library.configurator.data.StubMap;
import nsk.ads.sdk.library.configurator.enums.AdType;

public final class PrerollAdsManager extends BaseAds implements IVastPlaying {

    /**
     * Built in the constructor through createAdsManager, with this object as the listener that
     * receives its playback callbacks.
     */
    private PrerollVastManager prerollVastManager;

    public PrerollAdsManager(Context context,
                             RelativeLayout rootContainer,
                             YandexViews yandexViews) {
        super(context);

        createAdsManager(rootContainer, yandexViews);
    }

    /**
     * While an ad plays, the close flag is forced to true and the ad is stopped whatever the
     * argument is; when idle, the argument alone sets the flag.
     */
    @Override
    public void forceCloseAds(boolean sentCloseMessage) {
        if (isAdsPlaying) {
            isNeedSentCloseAd = true;

            isAdsPlaying = false;

            if (prerollVastManager != null) {
                prerollVastManager.stopAds();
            }
        } else {
            isNeedSentCloseAd = sentCloseMessage;
        }
    }

    @Override
    public void forceCloseAds() {

    }

    /**
     * Tears down the manager and disallows further ads before telling upstream, passing the close
     * flag last set by isVastAdsPlaying or forceCloseAds.
     */
    @Override
    public void vastAdsPlayingFinish() {
        NLog.printAdsLog(">>> PrerollAdsManager vastAdsPlayingFinish(), isAdsPlaying ? " + isAdsPlaying);

        if (prerollVastManager != null) {
            prerollVastManager.disableAllowPlayAds();

            prerollVastManager.destroyAds();

            prerollVastManager.setVastAdsIsNowAllow(false);
        }

        if (iVastPlaying != null) {
            iVastPlaying.vastAdsPlayingFinish(isNeedSentCloseAd);
        }
    }

    @Override
    public void vastAdsPlayingFinish(boolean sentCloseMessage) {

    }

    @Override
    public void isBlockPlaying(boolean isBlocked) {

    }

    @Override
    public void adBlockFailure(AdType adType) {
        if (iVastPlaying != null) {
            iVastPlaying.adBlockFailure(adType);
        }
    }

    /**
     * Upstream sees PRE_ROLL whatever type is passed in. Clicks, pauses and resumes are relabelled
     * the same way, while adBlockFailure and prerollVideoStarted forward the type they receive.
     */
    @Override
    public void adListEnded(AdType adType) {
        iVastPlaying.adListEnded(AdType.PRE_ROLL);
    }

    @Override
    public void onAdClicked(AdType adType) {
        NLog.printAdsLog(">>> PrerollAdsManager DUMB Interface");

        iVastPlaying.onAdClicked(AdType.PRE_ROLL);
    }

    @Override
    public void isVastAdsPlaying(boolean isPlaying) {
        NLog.printAdsLog(">>> PrerollAdsManager isAdsPlaying ? " + isPlaying);

        isAdsPlaying = isPlaying;

        // True after playback stops and false while an ad plays, so a finish that follows
        // isVastAdsPlaying(false) passes true upstream.
        isNeedSentCloseAd = !isPlaying;

        if (iVastPlaying != null) {
            iVastPlaying.isVastAdsPlaying(isPlaying);
        }
    }

    @Override
    public void vastAdsPaused(AdType adType) {
        NLog.printAdsLog(">>> PrerollAdsManager vastAdsPaused");

        iVastPlaying.vastAdsPaused(AdType.PRE_ROLL);
    }

    @Override
    public void vastAdsResumed(AdType adType) {
        NLog.printAdsLog(">>> PrerollAdsManager vastAdsResumed");

        iVastPlaying.vastAdsResumed(AdType.PRE_ROLL);
    }

    @Override
    public void onInsufficientAdLeadTime(long adLeadTime, long freeAdSlotSize) {

    }

    @Override
    public void onScheduledAdBreakStart(long bookedTime, long playbackTime) {

    }

    @Override
    public void onScheduledAdBreakEnd() {

    }

    @Override
    public void createAdsManager(RelativeLayout rootContainer, YandexViews yandexViews) {
        prerollVastManager = new PrerollVastManager(context,
                this,
                rootContainer,
                AdType.PRE_ROLL,
                yandexViews);
    }

    @Override
    public void prepareDataAds(DataAds dataAds) {
        prerollVastManager.initializationAds(dataAds);
    }

    public void prepareDataStub(StubMap stubMap, String stubName) {
        prerollVastManager.initializationStubPlayer(stubMap, stubName);
    }

    /**
     * The stub player starts only when hasRequiredStubs accepts this duration. Otherwise nothing
     * is shown, and only a log line records it.
     */
    public void showFirstStub(long videoDuration) {
        if (prerollVastManager.hasRequiredStubs(videoDuration)) {
            prerollVastManager.initStubPlayer(videoDuration);
        } else {
            NLog.printAdsLog(">>> No any FirstStub available");
        }
    }

    /**
     * The allow flag and limits are set before loadFirstAds so the first load sees them, and the
     * block start event is sent in the same call once the load has been requested.
     */
    public void loadAndShowAds(int firstLimit, int secondLimit) {
        prerollVastManager.setVastAdsIsNowAllow(true);

        prerollVastManager.setAdsLimit(firstLimit, secondLimit);

        prerollVastManager.loadFirstAds(false);

        prerollVastManager.sendAdBlockStartEvent();
    }

    @Override
    public void pauseAds(boolean isExternalPause) {
        prerollVastManager.requestPauseVastManager(isExternalPause);
    }

    @Override
    public void resumeAds(boolean isExternalPause) {
        prerollVastManager.requestResumeVastManager(isExternalPause);
    }

    /**
     * Acts only while an ad plays. It stops the ad but, unlike vastAdsPlayingFinish, leaves ads
     * allowed and does not change the close flag.
     */
    @Override
    public void closeVastAds() {
        if (isAdsPlaying) {
            isAdsPlaying = false;

            if (prerollVastManager != null) {
                prerollVastManager.stopAds();
                prerollVastManager.setVastAdsIsNowAllow(true);
            }
        }
    }

    @Override
    public void setStartUnregisterProcess() {
        prerollVastManager.setUnregistering();
    }

    @Override
    public void setIsBlockPlaying(boolean isBlockPlaying) {
        if (prerollVastManager != null) {
            prerollVastManager.setIsBlockPlaying(isBlockPlaying);
        }
    }

    @Override
    public void pauserollVideoReadyToPlay() {

    }

    @Override
    public void midrollPreparationCancelled() {

    }

    @Override
    public void midrollVideoReadyToPlay() {

    }

    @Override
    public void prerollVideoStarted(AdType adType) {
        NLog.printAdsLog(">>> PrerollAdsManager adVideoStarted() 1");

        if (iVastPlaying != null) {
            iVastPlaying.prerollVideoStarted(adType);
        }
    }

    /**
     * Pause and resume here act on the current ad directly and do nothing when the manager is
     * null. pauseAds and resumeAds instead go through the manager's request methods with an
     * external-pause flag.
     */
    public void pauseCurrentAd() {
        NLog.printAdsLog(">>> PrerollAdsManager pauseCurrentAd()");

        if (prerollVastManager != null) {
            prerollVastManager.pauseCurrentAd();
        }
    }

    public void resumeCurrentAd() {
        NLog.printAdsLog(">>> PrerollAdsManager resumeCurrentAd()");

        if (prerollVastManager != null) {
            prerollVastManager.resumeCurrentAd();
        }
    }

    /**
     * Asks the manager to suspend the ad now playing through suspendCurrent, rather than stopping
     * it as closeVastAds does.
     */
    public void dropCurrentAd() {
        NLog.printAdsLog(">>> PrerollAdsManager dropCurrentAd()");

        prerollVastManager.suspendCurrent();
    }

    @Override
    public void notAvailableOnDownloadingAds() {
        if (iVastPlaying != null) {
            iVastPlaying.notAvailableOnDownloadingAds();
        }
    }
}
