// Stand-in for the Yandex Mobile Ads SDK, which no registry serves: the ad breaks of a loaded ad, in play order.
package com.yandex.mobile.ads.instream;

public interface InstreamAdBreakQueue<T> {
    T poll();
}
