// Stand-in for the Yandex Mobile Ads SDK, which no registry serves: initialization that completes at once and loads nothing.
package com.yandex.mobile.ads.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, InitializationListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(listener::onInitializationCompleted);
        }
    }

    public static void enableDebugErrorIndicator(boolean enabled) {
    }
}
