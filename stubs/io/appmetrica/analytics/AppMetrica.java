/*
 * Reports only log, and only once activate has kept a config built withLogs; activate's context
 * goes unused.
 */
package io.appmetrica.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;
import java.util.Map;

/**
 * Stand-in for the AppMetrica analytics service (its app key and servers can't be had here): activation keeps the
 * config, and the app's reports go to the log when the config asks for logs.
 */
public final class AppMetrica {
    private static AppMetricaConfig config;

    private AppMetrica() {
    }

    public static void activate(Context context, AppMetricaConfig config) {
        AppMetrica.config = config;
    }

    public static void enableActivityAutoTracking(Application application) {
        report("activity tracking on");
    }

    public static void reportAppOpen(Activity activity) {
        report("app open: " + activity.getClass().getSimpleName());
    }

    public static void reportEvent(String eventName, Map<String, Object> attributes) {
        report(eventName + " " + attributes);
    }

    public static void setUserProfileID(String userProfileID) {
        report("profile: " + userProfileID);
    }

    private static void report(String line) {
        if (config != null && config.logs) Log.d("AppMetrica", line);
    }
}
