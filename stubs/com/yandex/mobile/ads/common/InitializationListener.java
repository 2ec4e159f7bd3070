// Stand-in for the Yandex Mobile Ads SDK, which no registry serves: told when MobileAds.initialize is done.
package com.yandex.mobile.ads.common;

public interface InitializationListener {
    void onInitializationCompleted();
}
