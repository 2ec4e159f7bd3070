/*
 * Wraps an IMA SDK AdsManager together with the VastView it renders into, and forwards start,
 * pause, resume, discard and destroy calls. Those forwarders and the progress helpers skip their
 * work when the manager is null. It keeps two flags: adsNowPlaying, set from outside, gates
 * pauseCurrentAd() and resumeCurrentAd(); programmaticallyPaused is set by pause() and cleared by
 * start() and resume(). The listeners passed to the add methods are remembered, so
 * removeListeners() can detach them before destroy() drops the manager.
 */
package nsk.ads.sdk.library.adsmanagment.data.vast;

import android.widget.FrameLayout;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsRenderingSettings;
import com.google.ads.interactivemedia.v3.api.player.AdProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import java.util.List;

import nsk.ads.sdk.library.common.logs.NLog;
import nsk.ads.sdk.library.configurator.data.AdCreativeData;

public class VastAdsManager {
    private final VastView vastView;
    private AdsManager adsManager; // It's not final because it can be changed while the AdPod is playing!
    /**
     * Supplied by the caller and only stored and returned here.
     */
    private int adsManagerId;
    private boolean adsNowPlaying = false;

    public boolean isProgrammaticallyPaused() {
        return programmaticallyPaused;
    }

    public void setProgrammaticallyPaused(boolean programmaticallyPaused) {
        this.programmaticallyPaused = programmaticallyPaused;
    }

    /**
     * pauseCurrentAd() and resumeCurrentAd() leave this flag unchanged, and it changes only when a
     * manager is present.
     */
    private boolean programmaticallyPaused = false;

    public int getAdsManagerId() {
        return adsManagerId;
    }

    public void setAdsManagerId(int adsManagerId) {
        this.adsManagerId = adsManagerId;
    }

    public void setAdsManager(AdsManager adsManager) {
        this.adsManager = adsManager;
    }

    private AdErrorEvent.AdErrorListener mAdErrorListener;
    private AdEvent.AdEventListener mAdEventListener;


    /**
     * Passes savedVastAds to the view through updateSavedAds() during construction.
     */
    public VastAdsManager(VastView vastView, AdsManager adsManager, int id, List<AdCreativeData> savedVastAds) {
        this.vastView = vastView;
        this.adsManager = adsManager;
        this.adsManagerId = id;
        this.updateSavedAds(vastView, savedVastAds);
    }


    public void adCuePoints() {
        if (adsManager != null) NLog.printAdsLog(adsManager.getAdCuePoints().toString());
    }

    public void adProgressInfo() {
        // An AdsManager is also an AdProgressProvider, and the null check covers a manager that
        // has already been destroyed.
        AdProgressProvider progressProvider = adsManager;
        if (progressProvider != null) {
            VideoProgressUpdate videoProgressUpdate = progressProvider.getAdProgress();
            NLog.printAdsLog("videoProgressUpdate.getDurationMs() " + videoProgressUpdate.getDurationMs());
        }
    }

    /**
     * Only the most recent listener is kept for removeListeners(). This calls the manager without
     * a null check, so it must come before destroy().
     */
    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        mAdErrorListener = listener;
        adsManager.addAdErrorListener(listener);
    }

    public void addAdEventListener(AdEvent.AdEventListener listener) {
        mAdEventListener = listener;
        adsManager.addAdEventListener(listener);
    }


    /**
     * Sets the field to null afterwards, so later guarded calls do nothing and a second destroy()
     * does nothing.
     */
    public void destroy() {
        if (adsManager != null) {
            adsManager.destroy();
            NLog.printAdsLog("### AdsManager destroy(), vastView -- " + vastView.getName());
        }
        adsManager = null;
    }

    public void discardAdBreak() {
        if (adsManager != null) {
            adsManager.discardAdBreak();
            NLog.printAdsLog("### AdsManager discardAdBreak(), vastView -- " + vastView.getName());
        }
    }

    // Returns 0 if the adsManager has already been destroyed
    public long getAdDuration() {
        if (adsManager != null) {
            return adsManager.getAdProgress().getDurationMs();
        } else {
            NLog.printAdsLog(">>> ALARM!!! adsManager == null !!!");
            return 0;
        }
    }

    /**
     * Has no null check and needs a manager that has not been destroyed.
     */
    public Ad getCurrentAdFromManager () {
        return adsManager.getCurrentAd();
    }

    public FrameLayout getVastUiContainer() {
        return vastView.getVastUiContainer();
    }

    public void init(AdsRenderingSettings adsRenderingSettings) {
        adsManager.init(adsRenderingSettings);
    }

    public boolean isAdsNowPlaying() {
        return adsNowPlaying;
    }


    public void killVideoPlayer () {
        vastView.removeVideoPlayer();
    }

    public void pause() {
        if (adsManager != null) {
            programmaticallyPaused = true;
            adsManager.pause();
            NLog.printAdsLog("### AdsManager pause(), vastView -- " + vastView.getName());
        }
    }



    /**
     * Reads the video position even when nothing is playing, for logging. It stores that position
     * on the view and pauses only when a manager exists and ads are playing.
     */
    public void pauseCurrentAd() {
        int currentVideoPosition = vastView.getCurrentVideoPosition();
        NLog.printAdsLog("### AdsManager pause(), vastView -- " + vastView.getName() + ", current video position: " + currentVideoPosition + " ms");
        NLog.printAdsLog(">>> VastAdsManager pauseCurrentAd()");

        if (adsManager != null && adsNowPlaying) {
            vastView.saveCurrentVideoPosition(currentVideoPosition);
            adsManager.pause();
        }
    }

    /**
     * Listeners are removed first because destroy() sets the manager to null, and
     * removeListeners() needs it.
     */
    public void removeAdsManager () {
        removeListeners();
        destroy();
    }

    public void removeListeners() {
        if (adsManager != null) {
            adsManager.removeAdEventListener(mAdEventListener);
            adsManager.removeAdErrorListener(mAdErrorListener);
        }
    }

    public void resume() {
        if (adsManager != null) {
            programmaticallyPaused = false;
            adsManager.resume();
            NLog.printAdsLog("### AdsManager resume(), vastView -- " + vastView.getName());
        }

    }

    /**
     * Like pauseCurrentAd(), this checks adsNowPlaying and does not change programmaticallyPaused.
     */
    public void resumeCurrentAd() {
        NLog.printAdsLog(">>> VastAdsManager resumeCurrentAd()");

        if (adsManager != null && adsNowPlaying) {
            adsManager.resume();
        }
    }


    public void setAdsNowPlaying(boolean adsNowPlaying) {
        this.adsNowPlaying = adsNowPlaying;
    }


    public void simulatePlayerError() {
        vastView.simulatePlayerError();
    }



    public void start() {
        if (adsManager != null) {
            programmaticallyPaused = false;
            adsManager.start();
            NLog.printAdsLog("### AdsManager start(), vastView -- " + vastView.getName());
        }
    }

    /**
     * Hands the list to the given view. Neither the stored vastView nor the manager is changed.
     */
    public void updateSavedAds(VastView updatedVastView, List<AdCreativeData> updatedSavedVastAds) {
        updatedVastView.passList(updatedSavedVastAds);
    }
}
