// Stand-in for the Yandex Mobile Ads SDK, which no registry serves: the events of a bound instream ad.
package com.yandex.mobile.ads.instream;

public interface InstreamAdListener {
    void onError(String reason);

    void onInstreamAdCompleted();

    void onInstreamAdPrepared();
}
