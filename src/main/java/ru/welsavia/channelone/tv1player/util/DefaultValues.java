/*
 * Holds fixed defaults for timeouts, buffering, ad scheduling and feedback limits, plus one
 * shared, replaceable cookie manager. Units follow the names where given: SEC means seconds, and
 * MS or MILLIS means milliseconds. The cookie manager is built once when the class loads. Because
 * the field is static, the setter swaps it for every reader.
 */
package ru.welsavia.channelone.tv1player.util;

import java.net.CookieManager;
import java.net.CookiePolicy;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DefaultValues {
    public static final int DEFAULT_STREAM_BUFFERING_MARK = -1;
    public static final int DEFAULT_VALVORO_MIN_BUFFER_TIME_SIZE = 4000;
    public static final int DEFAULT_VALVORO_MAX_BUFFER_TIME_SIZE = 5000;
    public static final int DEFAULT_VALVORO_BUFFER_FOR_PLAYBACK = 1500;
    public static final int DEFAULT_VALVORO_BUFFER_AFTER_REBUFFER = 3000;
    public static final long MIN_RESTRICTIONS_SCHEDULE_PERIOD = 10000L;
    public static final long DEFAULT_RESTRICTIONS_SCHEDULE_PERIOD = 60000L;
    /**
     * This value is 3000 milliseconds, the same span that DEFAULT_FEEDBACK_TOAST_LIFETIME_SEC
     * gives as 3 seconds, so mixing these fields needs a unit conversion.
     */
    public static final long HIDE_PANEL_TIME_IN_MILLIS = 3000;
    public static final long DEFAULT_MIDROLL_TIMEOUT = 30000;
    public static final int DEFAULT_AD_SCHEDULE_REFRESH_PERIOD = 20000;
    public static final int PLAYER_CONNECT_TIMEOUT_MS = 8000;
    public static final int PLAYER_READ_TIMEOUT_MS = 8000;
    public static final int DEFAULT_FREQUENCY_PERIOD_DAYS = 30;
    public static final int DEFAULT_LIMIT_ADS = 10;
    public static final int PREROLLS_INTERVAL_SEC = 0;
    public static final int AD_PREROLLS_TIMEOUT_SEC = 10;
    public static final int PRELOAD_MIDROLL_INTERVAL_SEC = 3;
    public static final int CATCHUP_PREROLL_INTERVAL_SEC = 0;
    public static final int CATCHUP_PREROLL_TIMEOUT_SEC = 3;
    public static final int DEFAULT_MIN_NUMBER_DAYS_TO_COMPARE = 15;
    public static final int DEFAULT_LIMIT_DAYS = 30;
    public static final int AD_LOADING_TIMEOUT_SEC = 5;
    public static final int DEFAULT_LIVE_TIMELINE_LENGTH_SEC = 20;
    /**
     * Unlike PLAYER_CONNECT_TIMEOUT_MS and PLAYER_READ_TIMEOUT_MS above, these two names carry no
     * unit.
     */
    public static final int DEFAULT_CONNECT_TIMEOUT = 10000;
    public static final int DEFAULT_READ_TIMEOUT = 15000;
    public static final int DEFAULT_FEATURE_CHECKER_REQUEST_PERIOD_SEC = 30;
    public static final int DEFAULT_DVR_AD_INJECTIONS_REFRESH_SEC = 20;
    public static final int DEFAULT_DVR_FROM_PAUSE_TIMEOUT_SEC = 20;
    public static final int DEFAULT_INTERNET_RESTRICTION_REQUEST_PERIOD_SEC = 600;
    public static final int DEFAULT_FEEDBACK_TEXT_MAX_LENGTH = 500;
    public static final long DEFAULT_FEEDBACK_TIMEOUT_SEC = 180;
    public static final long DEFAULT_FEEDBACK_TOAST_LIFETIME_SEC = 3;
    /**
     * Left null, so anyone reading it through the getter must handle the lack of a value.
     */
    @Nullable
    public static final Integer AD_TRACKING_FAILED_SENDING_FREQUENCY = null;

    @NotNull
    public static final DefaultValues INSTANCE = new DefaultValues();

    /**
     * Returns the static field for callers that go through INSTANCE.
     */
    @Nullable
    public final Integer getAD_TRACKING_FAILED_SENDING_FREQUENCY() {
        return AD_TRACKING_FAILED_SENDING_FREQUENCY;
    }

    @Nullable
    public final CookieManager getDEFAULT_COOKIE_MANAGER() {
        return DefaultValues.DEFAULT_COOKIE_MANAGER;
    }

    /**
     * Replaces the manager for all readers; passing null makes getDEFAULT_COOKIE_MANAGER return
     * null from then on.
     */
    public final void setDEFAULT_COOKIE_MANAGER(@Nullable CookieManager value) {
        DefaultValues.DEFAULT_COOKIE_MANAGER = value;
    }

    @Nullable
    public static CookieManager DEFAULT_COOKIE_MANAGER;

    static {
        // Static initialisers run in textual order, so this runs once at class load and the
        // manager exists before any getter is called.
        DEFAULT_COOKIE_MANAGER = new CookieManager();
        // ACCEPT_ORIGINAL_SERVER keeps only cookies whose domain matches the host that sent them.
        DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    private DefaultValues() {
    }
}
