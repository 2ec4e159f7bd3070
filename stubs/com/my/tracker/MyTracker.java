// Stand-in for the MyTracker analytics SDK, which no registry serves: a tracker that records nothing.
package com.my.tracker;

import android.app.Activity;
import android.app.Application;

import java.util.Map;

public final class MyTracker {
    private static final MyTrackerParams TRACKER_PARAMS = new MyTrackerParams();
    private static final MyTrackerConfig TRACKER_CONFIG = new MyTrackerConfig();

    private MyTracker() {
    }

    /**
     * Ignores both arguments, where the SDK starts tracking, so every later track call here
     * records nothing.
     */
    public static void initTracker(String sdkKey, Application application) {
    }

    public static void trackLaunchManually(Activity activity) {
    }

    public static void trackLoginEvent(String userId, String vkConnectId) {
    }

    public static void trackEvent(String name, Map<String, String> eventParams) {
    }

    public static MyTrackerParams getTrackerParams() {
        return TRACKER_PARAMS;
    }

    public static MyTrackerConfig getTrackerConfig() {
        return TRACKER_CONFIG;
    }
}
