// Stand-in for the Yandex Mobile Ads SDK, which no registry serves: gives the inrolls of an ad; the stand-in has none.
package com.yandex.mobile.ads.instream.inroll;

import android.content.Context;

import com.yandex.mobile.ads.instream.InstreamAd;
import com.yandex.mobile.ads.instream.InstreamAdBreakQueue;

public class InrollQueueProvider {
    /**
     * Both arguments go unused here; the SDK builds the queue from the ad's inrolls.
     */
    public InrollQueueProvider(Context context, InstreamAd instreamAd) {
    }

    public InstreamAdBreakQueue<Inroll> getQueue() {
        return () -> null;
    }
}
