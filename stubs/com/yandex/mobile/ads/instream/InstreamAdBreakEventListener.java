// Stand-in for the Yandex Mobile Ads SDK, which no registry serves: the events of one ad break.
package com.yandex.mobile.ads.instream;

public interface InstreamAdBreakEventListener {
    void onInstreamAdBreakPrepared();

    void onInstreamAdBreakStarted();

    void onInstreamAdBreakCompleted();

    void onInstreamAdBreakError(String reason);
}
