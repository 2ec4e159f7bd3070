// Stand-in for the Yandex Mobile Ads SDK, which no registry serves: what the app's content player reports.
package com.yandex.mobile.ads.instream.player.content;

public interface VideoPlayerListener {
    void onVideoPrepared();
}
