// Stand-in for the Yandex Mobile Ads SDK, which no registry serves: the playback events of each ad video.
package com.yandex.mobile.ads.video.playback;

import com.yandex.mobile.ads.video.playback.model.VideoAd;

public interface VideoAdPlaybackListener {
    void onAdPrepared(VideoAd videoAd);

    void onAdStarted(VideoAd videoAd);

    void onAdPaused(VideoAd videoAd);

    void onAdResumed(VideoAd videoAd);

    void onAdCompleted(VideoAd videoAd);

    void onAdSkipped(VideoAd videoAd);

    void onAdStopped(VideoAd videoAd);

    void onAdClicked(VideoAd videoAd);

    void onAdError(VideoAd videoAd);

    void onImpression(VideoAd videoAd);

    void onVolumeChanged(VideoAd videoAd, float volume);
}
