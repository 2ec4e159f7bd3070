/*
 * Base of the preroll, midroll and pauseroll managers. It holds the Context given at construction,
 * the IVastPlaying listener set afterwards through setVastPlayingInterface, and the flags and load
 * handler that the subclasses share. MainAdsManager reads isAdsPlaying. Each subclass updates that
 * flag itself and implements the lifecycle: creating the manager with the root container and
 * Yandex views, preparing the ads data, pausing, resuming and closing.
 */
package nsk.ads.sdk.library.adsmanagment.ads.parent;

import android.content.Context;
import android.os.Handler;
import android.widget.RelativeLayout;

import nsk.ads.sdk.library.adsmanagment.ads.parent.interfaces.IVastPlaying;
import nsk.ads.sdk.library.adsmanagment.data.yandex.view.YandexViews;
import nsk.ads.sdk.library.configurator.data.DataAds;

/**
 * The common part of the preroll, midroll and pauseroll managers: the block state that
 * MainAdsManager reads, and the listener they report to.
 */
public abstract class BaseAds {
    protected final Context context;
    /**
     * Null until setVastPlayingInterface runs.
     */
    protected IVastPlaying iVastPlaying;
    /**
     * Starts false; only subclasses change it, and isAdsPlaying returns it unchanged.
     */
    protected boolean isAdsPlaying = false;
    protected boolean isNeedSentCloseAd = false;
    protected Handler handlerAdLoad;
    protected Runnable runnableAdLoad;

    public BaseAds(Context context) {
        this.context = context;
    }

    public void setVastPlayingInterface(IVastPlaying iVastPlaying) {
        this.iVastPlaying = iVastPlaying;
    }

    public boolean isAdsPlaying() {
        return isAdsPlaying;
    }

    public abstract void createAdsManager(RelativeLayout rootContainer, YandexViews yandexViews);

    public abstract void prepareDataAds(DataAds dataAds);

    public abstract void pauseAds(boolean isExternalPause);

    public abstract void resumeAds(boolean isExternalPause);

    public abstract void closeVastAds();

    public abstract void forceCloseAds(boolean isNeedSentCloseAd);

    public abstract void setStartUnregisterProcess();

    public abstract void setIsBlockPlaying(boolean isBlockPlaying);
}
