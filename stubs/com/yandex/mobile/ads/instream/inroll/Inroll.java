// Stand-in for the Yandex Mobile Ads SDK, which no registry serves: one inroll ad break.
package com.yandex.mobile.ads.instream.inroll;

import com.yandex.mobile.ads.instream.InstreamAdBreakEventListener;
import com.yandex.mobile.ads.instream.player.ad.InstreamAdPlayer;
import com.yandex.mobile.ads.instream.player.ad.InstreamAdView;
import com.yandex.mobile.ads.video.playback.VideoAdPlaybackListener;

public interface Inroll {
    void prepare(InstreamAdPlayer instreamAdPlayer);

    void play(InstreamAdView instreamAdView);

    void pause();

    void setListener(InstreamAdBreakEventListener listener);

    void setVideoAdPlaybackListener(VideoAdPlaybackListener listener);
}
