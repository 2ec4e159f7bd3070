// Stand-in for the Yandex Mobile Ads SDK, which no registry serves: binds an ad to players; with no ad to play it does nothing.
package com.yandex.mobile.ads.instream;

import android.content.Context;

import com.yandex.mobile.ads.instream.player.ad.InstreamAdPlayer;
import com.yandex.mobile.ads.instream.player.ad.InstreamAdView;
import com.yandex.mobile.ads.instream.player.content.VideoPlayer;
import com.yandex.mobile.ads.video.playback.VideoAdPlaybackListener;

public class InstreamAdBinder {
    public InstreamAdBinder(Context context, InstreamAd instreamAd, InstreamAdPlayer adPlayer, VideoPlayer videoPlayer) {
    }

    public void setInstreamAdListener(InstreamAdListener listener) {
    }

    public void setVideoAdPlaybackListener(VideoAdPlaybackListener listener) {
    }

    public void bind(InstreamAdView instreamAdView) {
    }

    public void unbind() {
    }
}
