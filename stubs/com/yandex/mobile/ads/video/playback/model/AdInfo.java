// Stand-in for the Yandex Mobile Ads SDK, which no registry serves: the ids of an ad video.
package com.yandex.mobile.ads.video.playback.model;

public interface AdInfo {
    String getAdId();

    String getBannerId();

    String getAdvertiserInfo();
}
