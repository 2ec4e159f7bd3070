/*
 * Process-wide settings singleton over the default SharedPreferences, with a separate DataCache
 * for whole objects such as the user and config. createInstance must run before getInstance, which
 * otherwise returns null; isInitialized and getVideoQuality also go through getInstance. login and
 * logout change the stored access token and post a SignInOutEvent on the default EventBus. Typed
 * getters read with a default value; setters commit with apply, which updates memory at once and
 * writes to disk in the background.
 */
package ru.obsavel.android.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

import ru.obsavel.android.common.R;
import ru.obsavel.android.dao.model.event.SignInOutEvent;
import ru.obsavel.android.dao.model.kino.Config;
import ru.obsavel.android.dao.model.kino.User;
import ru.obsavel.android.dao.storage.DataCache;
import ru.obsavel.android.dao.storage.SharedPreferencesDataCacheImpl;
import ru.obsavel.android.util.AndroidUtils;
import ru.obsavel.android.util.Log;
import ru.obsavel.android.util.PhoneUtils;
import ru.obsavel.android.util.StringUtils;

public class Settings {
    public static final String ACCESS_TOKEN = "access_token";

    public static final String MSISDN = "msisdn";
    public static final String HLS_CHECKED = "hls_checked";
    public static final String DRM_CHECKED = "drm_checked";
    public static final String FCM_DEVICE_TOKEN = "gcm.DEVICE_TOKEN";
    public static final String GCM_REG_VERSION = "gcm.REG_VERSION";
    public static final String NATIVE_PLAYER = "native";
    public static final String EXO_PLAYER = "exo";
    public static final String VIDEO_PLAYER = "video.player";
    public static final String VIDEO_QUALITY_INDEX = "video.quality_index";

    public static final String DEV_PIN = "5436";
    public static final String DEV_MODE = "dev_mode";
    public static final String DOWNLOADS_WIFI_ONLY = "downloads.wifiOnly";
    public static final String NOTIFICATIONS_ENABLED = "notifications.enabled";
    public static final String AGE_CONFIRMED = "age_confirmed";
    public static final String USER = "user";
    public static final String VIEWED_VIEOS = "viewed_videos";
    /**
     * Set once by createInstance and shared by every caller.
     */
    private static Settings instance;
    Context context;
    private SharedPreferences settings;
    private static List<String> DHASH = new ArrayList<>();
    private DataCache cache;

    static {
        DHASH.add("fb5851456870ea420991716a32a72329");
    }

    private Settings(Context context) {
        this.context = context;
        settings = PreferenceManager.getDefaultSharedPreferences(this.context);
        cache = new SharedPreferencesDataCacheImpl(context);
    }

    public synchronized static Settings getInstance() {
        return instance;
    }

    /**
     * A repeat call keeps the existing preferences and cache and only swaps the context. Storing
     * the application context keeps the singleton from holding on to an Activity.
     */
    public synchronized static void createInstance(Context context) {
        if (instance == null) {
            instance = new Settings(context.getApplicationContext());
        } else {
            instance.context = context.getApplicationContext();
        }
    }

    public boolean isAuthenticated() {
        return !StringUtils.isEmpty(getAccessToken());
    }

    public String getAccessToken() {
        return getString(ACCESS_TOKEN, null);
    }

    /**
     * A null token is ignored and no event is posted.
     */
    public void login(String accessToken) {
        if (accessToken != null) {
            Log.d("login");
            putString(ACCESS_TOKEN, accessToken);
            EventBus.getDefault().post(new SignInOutEvent(true));
        }
    }

    public void logout() {
        logout(true);
    }

    private void logout(boolean emitEvent) {
        Log.d("logout");
        // DEV_MODE must be read before clearAll, which wipes every key in the default preferences,
        // including device_id. The user object lives in the separate cache and has to be removed
        // on its own; other cache entries such as config remain.
        boolean dev = getBoolean(DEV_MODE);
        remove(ACCESS_TOKEN);
        clearAll();
        cache.remove(USER);

        //dev mode survives logout
        putBoolean(DEV_MODE, dev);
        if (emitEvent) {
            EventBus.getDefault().post(new SignInOutEvent(false));
        }
    }

    /**
     * url must be non-null; any URL not ending in "m3u8" is recorded as a DRM check.
     */
    public void onMediaSupported(String url) {
        if (url.endsWith("m3u8")) {
            putBoolean(HLS_CHECKED, true);
        } else {
            putBoolean(DRM_CHECKED, true);
        }
    }

    public String getMsisdn() {
        return getString(MSISDN);
    }

    /**
     * Unlike putString, a null here leaves the stored number unchanged instead of removing it.
     */
    public void setMsisdn(String msis) {
        if (msis != null) putString(MSISDN, msis);

    }

    /**
     * Returns null when no number is stored; otherwise PhoneUtils parses and formats it.
     */
    public String getMsisdnFormatted() {
        return getMsisdn() != null ? PhoneUtils.INSTANCE.getPhone(getMsisdn(), null).getFormatted() : null;
    }

    /**
     * Passing null deletes the key, so later reads return their default.
     */
    public void putString(String name, String value) {
        if (value == null) {
            remove(name);
        } else {
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(name, value);
            editor.apply();
        }
    }

    public boolean getBoolean(String name) {
        return getBoolean(name, false);
    }

    /**
     * False until something writes the "initialized" key; no code in this class writes it.
     */
    public boolean isInitialized() {
        return getInstance().getBoolean("initialized");
    }

    public boolean getBoolean(String name, boolean defaultVal) {
        return settings.getBoolean(name, defaultVal);
    }

    public void putBoolean(String name, boolean value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(name, value);
        editor.apply();
    }


    /**
     * Returns null when no user has been cached.
     */
    public User getUser() {
        return (User) cache.get(USER, User.class);
    }

    public void setUser(User user) {
        if (user != null) cache.put(USER, user);
    }


    public void remove(String name) {
        SharedPreferences.Editor editor = settings.edit();
        editor.remove(name);
        editor.apply();
    }

    public String getString(String name) {
        return getString(name, null);
    }

    public String getString(String name, String defaultVal) {
        return settings.getString(name, defaultVal);
    }


    public void putInt(String name, int value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(name, value);
        editor.apply();
    }

    public void putLong(String name, long value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(name, value);
        editor.apply();
    }

    public long getLong(String name, long defaultVal) {
        // SharedPreferences throws ClassCastException when the key holds another type; that case
        // falls back to the default.
        try {
            return settings.getLong(name, defaultVal);
        } catch (Exception e) {
            return defaultVal;
        }
    }

    /**
     * The index is stored as a string. If none has been stored, 2 is returned.
     */
    public int getVideoQuality() {
        return StringUtils.getInt(getInstance().getString(VIDEO_QUALITY_INDEX), 2);
    }

    public void setVideoQuality(int index) {
        putString(VIDEO_QUALITY_INDEX, index + "");
    }

    public int getInt(String name, int defaultVal) {
        try {
            return settings.getInt(name, defaultVal);
        } catch (Exception e) {
            return defaultVal;
        }
    }


    public void setInt(String name, int value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(name, value);
        editor.apply();
    }

    public void setLong(String name, long value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(name, value);
        editor.apply();
    }

    private void clearAll() {
        SharedPreferences.Editor editor = settings.edit();
        editor.clear().apply();
    }

    /**
     * E.g. last start 1000 ms, now 5000 ms, interval 3000 gives 4000 > 3000, so true. A
     * never-recorded action reads as 0 and is almost always due.
     */
    public boolean isTimeToStart(String action, long interval) {
        Long lastStart = getLong("TimeStart." + action, 0);
        return System.currentTimeMillis() - lastStart > interval;
    }

    public void updateLastStartTime(String action) {
        putLong("TimeStart." + action, System.currentTimeMillis());
    }

    /**
     * Never returns null; a missing config yields a new default Config.
     */
    public Config getConfig() {
        Config config = (Config) getObject("config", Config.class);
        return config == null ? new Config() : config;
    }

    public void putConfig(Config config) {
        putObject("config", config);
    }

    public Object getObject(String name, Type type) {
        return cache.get(name, type);
    }

    public void putObject(String name, Object object) {
        cache.put(name, object);
    }

    /**
     * DRM always disables ExoPlayer. Otherwise ExoPlayer is used when the preference is "exo", in
     * any letter case, or missing.
     */
    public boolean isExoPlayerEnabled(boolean drm) {
        return !drm && EXO_PLAYER.equalsIgnoreCase(getString(VIDEO_PLAYER, EXO_PLAYER));
    }

    /**
     * Nothing in this class writes "server.settings"; a missing entry yields a new default Config.
     */
    public Config getServerSettings() {
        Config settings = (Config) cache.get("server.settings");
        return settings == null ? new Config() : settings;
    }

    /**
     * The id is created once and then persisted: first AndroidUtils, then a random UUID if that
     * returns null. Because logout clears all preferences, a new id is derived after each logout.
     */
    public String getDeviceUID() {
        String id = getString("device_id");
        if (id == null) {
            id = AndroidUtils.getDeviceUID(context);
            if (id == null) id = UUID.randomUUID().toString();
            putString("device_id", id);
        }

        return id;
    }

    /**
     * With no cached user, a trial is treated as available.
     */
    public boolean isTrialAvailable() {
        return getUser() == null || getUser().isTrialAvailable();
    }

    /**
     * Both flags come from boolean resources fixed at build time, not from stored preferences.
     */
    public boolean isMultiscreenEnabled() {
        return context.getResources().getBoolean(R.bool.multiscreen_enabled);
    }

    public boolean isChromecastEnabled() {
        return context.getResources().getBoolean(R.bool.chromecast_enabled);
    }

    public boolean isDevServer() {
        return getBoolean(DEV_MODE);
    }
}
