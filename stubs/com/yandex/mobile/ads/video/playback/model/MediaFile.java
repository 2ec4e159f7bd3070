// Stand-in for the Yandex Mobile Ads SDK, which no registry serves: the media file of an ad video.
package com.yandex.mobile.ads.video.playback.model;

public interface MediaFile {
    String getUrl();

    String getMediaType();
}
