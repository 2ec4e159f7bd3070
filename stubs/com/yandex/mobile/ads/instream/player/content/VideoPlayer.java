// Stand-in for the Yandex Mobile Ads SDK, which no registry serves: the app's content player as the SDK sees it.
package com.yandex.mobile.ads.instream.player.content;

public interface VideoPlayer {
    void prepareVideo();

    void pauseVideo();

    void resumeVideo();

    long getVideoDuration();

    long getVideoPosition();

    float getVolume();

    void setVideoPlayerListener(VideoPlayerListener listener);
}
