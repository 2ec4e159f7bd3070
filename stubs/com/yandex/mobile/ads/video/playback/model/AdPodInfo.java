// Stand-in for the Yandex Mobile Ads SDK, which no registry serves: the ad pod an ad video belongs to.
package com.yandex.mobile.ads.video.playback.model;

public interface AdPodInfo {
    int getAdsCount();
}
