// Stand-in for the Yandex Mobile Ads SDK, which no registry serves: the outcome of an instream ad request.
package com.yandex.mobile.ads.instream;

public interface InstreamAdLoadListener {
    void onInstreamAdLoaded(InstreamAd instreamAd);

    void onInstreamAdFailedToLoad(String reason);
}
