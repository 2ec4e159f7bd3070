/*
 * Wraps one InstreamAd and the YPlayerEasy it plays on; index is used only to tag log lines. Each
 * call goes straight to the player. adsNowPlaying is bookkeeping for the owner: it is set true
 * only through setAdsNowPlaying and cleared by stopVideo and killYandexPlayer.
 */
package nsk.ads.sdk.library.adsmanagment.data.yandex;

import androidx.media3.common.util.UnstableApi;

import com.yandex.mobile.ads.instream.InstreamAd;

import nsk.ads.sdk.library.adsmanagment.data.yandex.player.YPlayerEasy;
import nsk.ads.sdk.library.common.logs.NLog;

/** One loaded Yandex instream ad on the player of one slot (index 0 or 1). */
@UnstableApi
public class YandexAdsManager {
    private final YPlayerEasy yPlayerEasy;
    private final InstreamAd instreamAd;
    private final int index;
    private boolean adsNowPlaying;

    public YandexAdsManager(YPlayerEasy yPlayerEasy, InstreamAd instreamAd, int index) {
        this.yPlayerEasy = yPlayerEasy;
        this.instreamAd = instreamAd;
        this.index = index;
    }

    /**
     * The listener is set on the player, not kept here.
     */
    public void addAdEventListener(YPlayerEasy.YandexInstreamListener listener) {
        yPlayerEasy.setYandexInstreamListener(listener);
    }

    public void prepareVideo() {
        NLog.printAdsLog("YandexAdsManager " + index + " prepareVideo()");
        yPlayerEasy.prepareViedeoAd(instreamAd);
    }

    public void playVideo() {
        NLog.printAdsLog("YandexAdsManager " + index + " playVideo()");
        yPlayerEasy.playAd();
    }

    public void pauseVideo() {
        yPlayerEasy.pauseVideo();
    }

    public void resumeVideo() {
        yPlayerEasy.resumeVideo();
    }

    public void stopVideo() {
        // Cleared first, so the flag already reads false while the player's close runs.
        adsNowPlaying = false;
        yPlayerEasy.closeAd();
    }

    public void killYandexPlayer() {
        adsNowPlaying = false;
        yPlayerEasy.killPlayer();
    }

    public boolean isAdsNowPlaying() {
        return adsNowPlaying;
    }

    public void setAdsNowPlaying(boolean adsNowPlaying) {
        this.adsNowPlaying = adsNowPlaying;
    }
}
