// Stand-in for the Yandex Mobile Ads SDK, which no registry serves: one ad video of an ad break.
package com.yandex.mobile.ads.video.playback.model;

public interface VideoAd {
    MediaFile getMediaFile();

    AdInfo getAdInfo();

    AdPodInfo getAdPodInfo();

    String getInfo();
}
