// Stand-in for the Yandex Mobile Ads SDK, which no registry serves: an ad loader that reports no ad.
package com.yandex.mobile.ads.instream;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InstreamAdLoader {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private InstreamAdLoadListener listener;

    public InstreamAdLoader(Context context) {
    }

    public void setInstreamAdLoadListener(InstreamAdLoadListener listener) {
        this.listener = listener;
    }

    /** Answers on the main thread, so a listener set right after this call still gets the answer. */
    public void loadInstreamAd(Context context, InstreamAdRequestConfiguration configuration) {
        // Context and configuration go unused here; the SDK requests an ad with them.
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onInstreamAdFailedToLoad("No ad: the Yandex Mobile Ads SDK is not part of this build");
            }
        });
    }
}
