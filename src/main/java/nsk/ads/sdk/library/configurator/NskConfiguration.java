/*
 * Static state lives in one Session object, and each constructor replaces it, so creating a new
 * NskConfiguration drops the previous configuration, ads, stubs and EPG values. The flow is:
 * construct (client and global params); optionally call detectBigScreenAndPlatformType,
 * setFingerId and setAdvertisingId; then call downloadConfiguration. On success,
 * applyConfiguration fills the session and builds a new Tracker, and the main thread starts the
 * EPG refresh and tells IConfPrepared. The static getters return neutral defaults until then.
 * Every event goes through the static tracker, so events sent before the first successful download
 * are dropped.
 */
package nsk.ads.sdk.library.configurator;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import nsk.ads.sdk.library.common.CollectionsCompat;
import nsk.ads.sdk.library.common.logs.NLog;
import nsk.ads.sdk.library.configurator.data.AdList;
import nsk.ads.sdk.library.configurator.data.AdLoadParam;
import nsk.ads.sdk.library.configurator.data.AdsMap;
import nsk.ads.sdk.library.configurator.data.DataAds;
import nsk.ads.sdk.library.configurator.data.EpgData;
import nsk.ads.sdk.library.configurator.data.EventWithStaticParams;
import nsk.ads.sdk.library.configurator.data.ExtendedEventParams;
import nsk.ads.sdk.library.configurator.data.MatchingLinksItem;
import nsk.ads.sdk.library.configurator.data.MonitoringError;
import nsk.ads.sdk.library.configurator.data.MonitoringParams;
import nsk.ads.sdk.library.configurator.data.StubLink;
import nsk.ads.sdk.library.configurator.data.StubMap;
import nsk.ads.sdk.library.configurator.data.StubOnePriorityArray;
import nsk.ads.sdk.library.configurator.data.StubOneQualityMap;
import nsk.ads.sdk.library.configurator.data.StubPriority;
import nsk.ads.sdk.library.configurator.data.TrackerHash;
import nsk.ads.sdk.library.configurator.enums.AdCategory;
import nsk.ads.sdk.library.configurator.enums.AdType;
import nsk.ads.sdk.library.configurator.enums.SdkMode;
import nsk.ads.sdk.library.configurator.enums.TrackerEnum;
import nsk.ads.sdk.library.configurator.interfaces.IConfPrepared;
import nsk.ads.sdk.library.configurator.interfaces.IDownloadInterface;
import nsk.ads.sdk.library.configurator.interfaces.IEventInterface;
import nsk.ads.sdk.library.configurator.interfaces.IMonitoringInterface;
import nsk.ads.sdk.library.configurator.interfaces.INskConfigurationEvent;
import nsk.ads.sdk.library.configurator.net.DurationRequester;
import nsk.ads.sdk.library.configurator.net.EpgDownloader;
import nsk.ads.sdk.library.configurator.net.download.base.Requester;
import nsk.ads.sdk.library.configurator.trackerevents.Tracker;
import nsk.ads.sdk.library.libsettings.globalparams.GlobalParamsSdk;
import nsk.ads.sdk.libsettings.advertisingIdtool.AdvertisingIdTool;
import nsk.ads.sdk.libsettings.globalparams.EverestParams;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The SDK's configuration: downloads and parses the JSON that the app's configuration URL gives
 * (the rules, the ads per ad type, the stubs and the tracker URLs), keeps it for the ad managers,
 * and sends the tracking events. The values the managers read everywhere are static, as there is
 * one SDK session at a time.
 */
public class NskConfiguration {
    private static final String GLOBAL_PARAMS_KEY = "nsk_global_params";
    private static final String NETWORK_TIMEOUTS_KEY = "nsk_network_timeouts";
    private static final String EVEREST_PARAMS_KEY = "nsk_everest_params";
    /**
     * VAST loader timeouts, read through the static getters below; the short one is half the
     * default.
     */
    private static final long DEFAULT_VAST_LOADER_TIMEOUT = 8000L;
    private static final long SHORT_VAST_LOADER_TIMEOUT = 4000L;
    /**
     * 5 × 60 × 1000 = 300,000 ms, the delay between the EPG refreshes that scheduleUpdate posts.
     */
    private static final long UPDATE_PERIOD_MS = 5 * 60 * 1000L;

    /**
     * Replaced by each successful applyConfiguration. It is null before that, which makes every
     * send method below do nothing.
     */
    @Nullable
    public static Tracker tracker;
    public static final EpgDownloader epgDownloader = new EpgDownloader();
    public static final DurationRequester durationRequester = new DurationRequester();

    /**
     * volatile, so the managers' threads see the Session a constructor installs. The initial
     * Session has default global params and no client or configuration.
     */
    private static volatile Session session = new Session();

    private final Bundle globalParamsBundle;
    private final Bundle networkTimeoutsBundle;
    @Nullable
    private final EverestParams everestParams;
    /**
     * Bound to the main looper: the success and error notifications and the EPG refresh loop all
     * run there.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private IConfPrepared confPrepared;
    private IEventInterface eventInterface;
    private IMonitoringInterface monitoringInterface;
    /**
     * Starts true. applyConfiguration hands it to DataAds, so detectBigScreenAndPlatformType has
     * to run before the download completes for its result to count.
     */
    private boolean isBigScreen = true;
    private Runnable updateTask;

    public NskConfiguration(Bundle globalParamsBundle, Bundle networkTimeoutsBundle, @Nullable EverestParams everestParams) {
        // A null bundle becomes an empty one, so buildClient and getStateBundle always get a
        // Bundle.
        this.globalParamsBundle = globalParamsBundle == null ? new Bundle() : globalParamsBundle;
        this.networkTimeoutsBundle = networkTimeoutsBundle == null ? new Bundle() : networkTimeoutsBundle;
        this.everestParams = everestParams;
        // A fresh Session for each instance. Values from an earlier instance, including its
        // configuration and EPG data, are gone from the static getters from here on.
        session = new Session();
        session.globalParamsSdk = new GlobalParamsSdk(this.globalParamsBundle);
        session.okHttpClient = buildClient(this.networkTimeoutsBundle);
    }

    /** Restores the parameters kept by getStateBundle; the configuration itself is downloaded again. */
    public NskConfiguration(Bundle state) {
        // When EVEREST_PARAMS_KEY is absent the result is null, as when getStateBundle had no
        // EverestParams to store.
        this(state.getBundle(GLOBAL_PARAMS_KEY), state.getBundle(NETWORK_TIMEOUTS_KEY),
                (EverestParams) state.getSerializable(EVEREST_PARAMS_KEY));
    }

    private static OkHttpClient buildClient(Bundle timeouts) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // 0 or an absent key leaves OkHttp's default for that timeout. Example: connectTimeout 5
        // with timeUnitConnect "MILLISECONDS" gives 5 ms; without the unit key it is 5 seconds.
        int connect = timeouts.getInt("connectTimeout", 0);
        int write = timeouts.getInt("writeTimeout", 0);
        int read = timeouts.getInt("readTimeout", 0);
        if (connect > 0) builder.connectTimeout(connect, timeUnit(timeouts, "timeUnitConnect"));
        if (write > 0) builder.writeTimeout(write, timeUnit(timeouts, "timeUnitWrite"));
        if (read > 0) builder.readTimeout(read, timeUnit(timeouts, "timeUnitRead"));
        return builder.build();
    }

    private static TimeUnit timeUnit(Bundle timeouts, String key) {
        try {
            // A name that is not a TimeUnit constant, such as lowercase "seconds", falls back to
            // SECONDS, because valueOf matches exact names.
            return TimeUnit.valueOf(timeouts.getString(key, TimeUnit.SECONDS.name()));
        } catch (IllegalArgumentException e) {
            return TimeUnit.SECONDS;
        }
    }

    // ---- the session's values, read by the managers ----

    public static OkHttpClient getSharedOkHttpClient() {
        OkHttpClient client = session.okHttpClient;
        // The Session's client is null only when no constructor has run yet; a plain default
        // client is then created and kept for later calls.
        if (client == null) {
            client = new OkHttpClient();
            session.okHttpClient = client;
        }
        return client;
    }

    public static String getNscId() {
        // Reads the nscId that applyConfiguration copied from the JSON, or "" when that key was
        // absent.
        return session.globalParamsSdk == null ? "" : session.globalParamsSdk.getNscId();
    }

    public static String getContentCategory() {
        EpgData epg = session.epgData;
        // Empty until the first EPG download result arrives, and also when the EPG has no
        // category.
        return epg == null || epg.contentCategory() == null ? "" : epg.contentCategory();
    }

    public static String getContentTheme() {
        EpgData epg = session.epgData;
        return epg == null || epg.contentTheme() == null ? "" : epg.contentTheme();
    }

    public static long getDefaultVastLoaderTimeout() {
        return DEFAULT_VAST_LOADER_TIMEOUT;
    }

    public static long getShortVastLoaderTimeout() {
        return SHORT_VAST_LOADER_TIMEOUT;
    }

    public static int getUpidFed() {
        nsk.ads.sdk.library.configurator.data.Configuration c = session.configuration;
        // -1 when no configuration has been applied, the same value parseRules uses when upidFed
        // is absent.
        return c == null ? -1 : c.upidFed();
    }

    public static int getUpidReg() {
        nsk.ads.sdk.library.configurator.data.Configuration c = session.configuration;
        return c == null ? -1 : c.upidReg();
    }

    public static boolean isMidrollFed() {
        nsk.ads.sdk.library.configurator.data.Configuration c = session.configuration;
        // This group answers false when no configuration has been applied yet, matching
        // parseRules' default for each absent key.
        return c != null && c.midrollFed();
    }

    public static boolean isMidrollReg() {
        nsk.ads.sdk.library.configurator.data.Configuration c = session.configuration;
        return c != null && c.midrollReg();
    }

    public static boolean isFedAdsAsStubs() {
        nsk.ads.sdk.library.configurator.data.Configuration c = session.configuration;
        return c != null && c.isFedAdsAsStubs();
    }

    public static boolean isRegAdsAsStubs() {
        nsk.ads.sdk.library.configurator.data.Configuration c = session.configuration;
        return c != null && c.isRegAdsAsStubs();
    }

    public static boolean shouldDropSimilarAds() {
        nsk.ads.sdk.library.configurator.data.Configuration c = session.configuration;
        return c != null && c.shouldDropSimilarAds();
    }

    public static boolean shouldUseCueIn() {
        nsk.ads.sdk.library.configurator.data.Configuration c = session.configuration;
        return c != null && c.useCueIn();
    }

    public static boolean isDenyWrapper() {
        nsk.ads.sdk.library.configurator.data.Configuration c = session.configuration;
        return c != null && c.denyWrapper();
    }

    public static int getMidrollDelay() {
        nsk.ads.sdk.library.configurator.data.Configuration c = session.configuration;
        // 0 before configuration, as when the midrollDelay key is absent.
        return c == null ? 0 : c.midrollDelay();
    }

    @Nullable
    public static List<String> getVersionsDebug() {
        nsk.ads.sdk.library.configurator.data.Configuration c = session.configuration;
        return c == null ? null : c.versionsDebug();
    }

    // ---- EPG and ad break duration ----

    public static void updateEpgData() {
        // The callback reads the static session when the result arrives, so a download that
        // finishes after a new constructor writes into the new Session. epgUrl is null until a
        // configuration that has an epgUrl is applied.
        epgDownloader.download(getSharedOkHttpClient(), session.epgUrl, epgData -> session.epgData = epgData);
    }

    public static void requestDurationData(String tncUrl, int retries) {
        // Hands the request to the shared DurationRequester with the session's client; retries is
        // passed through unchanged.
        durationRequester.request(getSharedOkHttpClient(), tncUrl, retries);
    }

    // ---- tracking events ----

    public static void sendEvent(TrackerEnum trackerEnum, @Nullable MonitoringParams monitoringParams) {
        // Both wrappers only fill in the optional parameters and end in sendAdvertisingEvent.
        sendAdvertisingEvent(trackerEnum, null, monitoringParams);
    }

    public static void sendEventWithExtraParams(TrackerEnum trackerEnum, @Nullable ExtendedEventParams extendedEventParams,
                                                @Nullable MonitoringParams monitoringParams) {
        sendAdvertisingEvent(trackerEnum, extendedEventParams, monitoringParams);
    }

    public static void sendAdvertisingEvent(TrackerEnum trackerEnum, @Nullable ExtendedEventParams extendedEventParams,
                                            @Nullable MonitoringParams monitoringParams) {
        // The tracker is read once into a local, so a concurrent swap in applyConfiguration cannot
        // make it null between the check and the call. With no tracker the event is dropped.
        Tracker current = tracker;
        if (current != null) {
            current.sentEvent(new EventWithStaticParams(trackerEnum), extendedEventParams, monitoringParams);
        }
    }

    public static void sendEventWithBlockUid(TrackerEnum trackerEnum, String blockUid) {
        ExtendedEventParams params = new ExtendedEventParams();
        // Placeholder keys carry backslash-escaped braces, the form every placeholder map in this
        // class uses.
        params.setParamsForPlaceholder(CollectionsCompat.mapOf("\\{\\{ADBLOCKUID\\}\\}", blockUid));
        sendAdvertisingEvent(trackerEnum, params, null);
    }

    public static void sendEventWithUpidAndBlockUid(TrackerEnum trackerEnum, String upid, String blockUid) {
        ExtendedEventParams params = new ExtendedEventParams();
        params.setParamsForPlaceholder(CollectionsCompat.mapOf(
                "\\{\\{UPID\\}\\}", upid,
                "\\{\\{ADBLOCKUID\\}\\}", blockUid));
        sendAdvertisingEvent(trackerEnum, params, null);
    }

    /** The ad request event, with the request's values in the placeholders the ad events use. */
    public static void sendAdRequestNoWrapperEvent(AdLoadParam adLoadParam) {
        ExtendedEventParams params = new ExtendedEventParams();
        // Twelve placeholders filled from the request. Numeric values become strings through
        // String.valueOf. Every '&' in the VAST URL becomes '~', so "a=1&b=2" is sent as
        // "a=1~b=2".
        params.setParamsForPlaceholder(CollectionsCompat.mapOf(
                "\\{\\{UPID\\}\\}", adLoadParam.getUpid(),
                "\\{\\{SELLER_ID\\}\\}", String.valueOf(adLoadParam.getSellerId()),
                "\\{\\{ADBLOCKUID\\}\\}", adLoadParam.getBlockUid(),
                "\\{\\{SPOTID\\}\\}", String.valueOf(adLoadParam.getSpotId()),
                "\\{\\{SPOT_TYPE\\}\\}", adLoadParam.getAdType().getAdType(),
                "\\{\\{DUR\\}\\}", String.valueOf(adLoadParam.getDurationSec()),
                "\\{\\{PST\\}\\}", String.valueOf(adLoadParam.getPstSec()),
                "\\{\\{CONTCAT\\}\\}", adLoadParam.getContentCategory(),
                "\\{\\{CONTTHEME\\}\\}", adLoadParam.getContentTheme(),
                "\\{\\{VAST_TAG_ID\\}\\}", String.valueOf(adLoadParam.getVastId()),
                "\\{\\{VAST_TAG_URL\\}\\}", adLoadParam.getVastUrl().replace('&', '~'),
                "\\{\\{TRACEID\\}\\}", adLoadParam.getTraceId()));
        sendAdvertisingEvent(TrackerEnum.AD_REQUEST_NO_WRAPPER, params, null);
    }

    public static void makeMonitoringCallback(TrackerEnum trackerEnum, MonitoringParams monitoringParams) {
        // Reads the tracker once, as sendAdvertisingEvent does, so monitoring calls made before
        // configuration are dropped too.
        Tracker current = tracker;
        if (current != null) {
            current.sentMonitoringEvent(trackerEnum, monitoringParams);
        }
    }

    public static void makeMonitoringErrorCallback(@Nullable MonitoringParams monitoringParams, MonitoringError monitoringError) {
        Tracker current = tracker;
        if (current != null) {
            current.sentMonitoringErrorEvent(monitoringParams, monitoringError);
        }
    }

    // ---- the instance: listeners, download, state ----

    public void setConfPrepared(IConfPrepared confPrepared) {
        this.confPrepared = confPrepared;
    }

    public void setEventInterface(IEventInterface eventInterface) {
        this.eventInterface = eventInterface;
    }

    public void setMonitoringInterface(IMonitoringInterface monitoringInterface) {
        this.monitoringInterface = monitoringInterface;
        // Also pushed onto the current tracker, and applyConfiguration passes it to every new
        // tracker, so this may be called before or after the download.
        if (tracker != null) {
            tracker.setMonitoringInterface(monitoringInterface);
        }
    }

    public nsk.ads.sdk.library.configurator.data.Configuration getConfiguration() {
        return session.configuration;
    }

    public DataAds getDataAds() {
        // Null until applyConfiguration has run for the current session; the same holds for
        // getStubMap.
        return session.dataAds;
    }

    public StubMap getStubMap() {
        return session.stubMap;
    }

    public String getAdsAsStubUrl() {
        nsk.ads.sdk.library.configurator.data.Configuration c = session.configuration;
        // Null only before any configuration; a configuration without adsAsStub gives "".
        return c == null ? null : c.adsAsStub();
    }

    public HashMap<TrackerEnum, ArrayList<String>> getTrackerUrlMap() {
        Tracker current = tracker;
        // Returns an empty map rather than null while no tracker exists.
        return current == null ? new HashMap<>() : current.getTrackerEnumStringHashMap(session.globalParamsSdk);
    }

    public Bundle getStateBundle() {
        // Holds the three constructor inputs under fixed keys; EverestParams is stored only when
        // present.
        Bundle bundle = new Bundle();
        bundle.putBundle(GLOBAL_PARAMS_KEY, globalParamsBundle);
        bundle.putBundle(NETWORK_TIMEOUTS_KEY, networkTimeoutsBundle);
        if (everestParams != null) {
            bundle.putSerializable(EVEREST_PARAMS_KEY, everestParams);
        }
        return bundle;
    }

    /** The GAID is looked up only when the app gave none. */
    public boolean needGaid() {
        // globalParamsSdk is never null: the Session field has an initializer, and the constructor
        // replaces it with one built from the bundle.
        String gaid = session.globalParamsSdk.getGaid();
        return gaid == null || gaid.isEmpty();
    }

    public void setAdvertisingId(AdvertisingIdTool.Advertising advertising) {
        session.globalParamsSdk.setGaid(advertising.advertisingId());
        // A null lmt leaves the previous value, while the advertising id is always overwritten.
        if (advertising.lmt() != null) {
            session.globalParamsSdk.setLmt(advertising.lmt());
        }
    }

    public void detectBigScreenAndPlatformType(Context context) {
        // Uses the size bits of screenLayout: LARGE and XLARGE count as big, as does a device type
        // of "stb" from the global params. A NORMAL-size phone with device type "mobile" gives
        // false.
        int screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        isBigScreen = screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE
                || "stb".equals(session.globalParamsSdk.getDeviceType());
        if (everestParams != null) {
            everestParams.setPackageName(context.getPackageName());
        }
        // A bundle id given by the app wins; the package name fills it only when none was given.
        if (session.globalParamsSdk.getBundleId() == null) {
            session.globalParamsSdk.setBundleId(context.getPackageName());
        }
    }

    /** The device's ANDROID_ID is the SSID of the requests unless the app gave one. */
    public void setFingerId(Context context) {
        String ssid = session.globalParamsSdk.getSsid();
        if (ssid == null || ssid.isEmpty()) {
            // ANDROID_ID can come back null, which is stored as "".
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            session.globalParamsSdk.setSsid(androidId == null ? "" : androidId);
        }
    }

    public void downloadConfiguration(String url) {
        Requester requester = new Requester();
        requester.setDownloadInterface(downloadInterface);
        // Results come back through downloadInterface below; the request uses the session's shared
        // client and its timeouts.
        requester.loadConfiguration(getSharedOkHttpClient(), new Request.Builder().url(url).build());
    }

    public void stopUpdateTask() {
        if (updateTask != null) {
            // Removing the pending post ends the refresh loop, since the runnable reposts itself
            // only when it runs.
            mainHandler.removeCallbacks(updateTask);
            updateTask = null;
        }
    }

    /** Keeps the EPG values (content category and theme) of the ad requests current while the session lasts. */
    private void scheduleUpdate() {
        // Stopping first keeps a repeated successful download from leaving two refresh loops
        // running.
        stopUpdateTask();
        updateTask = new Runnable() {
            @Override
            public void run() {
                updateEpgData();
                mainHandler.postDelayed(this, UPDATE_PERIOD_MS);
            }
        };
        // post rather than postDelayed, so the first EPG refresh runs right away and later ones
        // follow every UPDATE_PERIOD_MS.
        mainHandler.post(updateTask);
    }

    private final IDownloadInterface downloadInterface = new IDownloadInterface() {
        @Override
        public void callBackDownloadSuccess(Call call, String json) {
            try {
                // Parsing runs on the thread that delivers the callback. Only the follow-up steps
                // are posted to the main thread, in this order: start the refresh, send INIT_END,
                // then notify IConfPrepared.
                applyConfiguration(new JSONObject(json));
                mainHandler.post(() -> {
                    scheduleUpdate();
                    sendEvent(TrackerEnum.INIT_END, null);
                    if (confPrepared != null) confPrepared.onConfigurationDone();
                });
            } catch (JSONException | RuntimeException e) {
                // A JSONException or runtime failure in applyConfiguration is reported as an
                // error. Fields assigned before the failure remain in the session, and the
                // previous tracker stays, since it is replaced last.
                reportError("Configuration is not valid: " + e.getMessage());
            }
        }

        @Override
        public void callBackDownloadError(Call call, String message) {
            // Every failure path, whether an error response or an exception, ends in reportError.
            reportError(message);
        }

        @Override
        public void callBackDownloadException(Call call, Exception e) {
            reportError(String.valueOf(e.getMessage()));
        }

        @Override
        public void callBackDownloadException(Exception e) {
            reportError(String.valueOf(e.getMessage()));
        }
    };

    private void reportError(String message) {
        NLog.printConfLog("Configuration error: " + message);
        // The error is logged at once but reaches IConfPrepared on the main thread, like the
        // success path.
        mainHandler.post(() -> {
            if (confPrepared != null) confPrepared.onConfigurationError(message);
        });
    }

    private final INskConfigurationEvent configurationEvent = new INskConfigurationEvent() {
        @Override
        public void sentEvent(TrackerEnum trackerEnum, String url) {
            // Only sentEvent and trackIsNull reach the app's IEventInterface, and only when one is
            // set.
            if (eventInterface != null) eventInterface.sentEvent(trackerEnum, url);
        }

        @Override
        public void trackIsNull(TrackerEnum trackerEnum) {
            if (eventInterface != null) eventInterface.trackIsNull(trackerEnum);
        }

        @Override
        public void onError(TrackerEnum trackerEnum, Exception e, String url, int code, MonitoringParams monitoringParams) {
            // Failures and successes of tracking requests are only logged, with the code and URL
            // when known; the app is not told.
            NLog.printEvent(trackerEnum + " failed: " + code + " " + url);
        }

        @Override
        public void onError(TrackerEnum trackerEnum, String url, int code, MonitoringParams monitoringParams) {
            NLog.printEvent(trackerEnum + " failed: " + code + " " + url);
        }

        @Override
        public void onError(TrackerEnum trackerEnum, Exception e) {
            NLog.printEvent(trackerEnum + " failed: " + e.getMessage());
        }

        @Override
        public void onError(TrackerEnum trackerEnum) {
            NLog.printEvent(trackerEnum + " failed");
        }

        @Override
        public void onSuccess(TrackerEnum trackerEnum) {
            NLog.printEvent(trackerEnum + " sent");
        }
    };

    /** Parses the downloaded configuration into the session's values and makes the tracker. */
    void applyConfiguration(@NonNull JSONObject json) throws JSONException {
        // Changes the current Session in place rather than building a new one, so the static
        // getters see each field as soon as it is assigned.
        Session next = session;
        next.configuration = parseRules(json);
        // optString with a null fallback leaves epgUrl null when the key is absent.
        next.epgUrl = json.optString("epgUrl", null);
        next.globalParamsSdk.setNscId(json.optString("nscId", ""));
        next.dataAds = new DataAds(parseAds(json.optJSONObject("ads")), next.globalParamsSdk, everestParams, isBigScreen);
        next.stubMap = parseStubs(json.optJSONObject("stubs"));
        HashMap<TrackerEnum, ArrayList<String>> trackerUrls = new HashMap<>();
        JSONObject trackers = json.optJSONObject("trackers");
        if (trackers != null) {
            // Only keys equal to a TrackerEnum constant name are read. Other keys are ignored, and
            // a constant without a key gets no entry.
            for (TrackerEnum trackerEnum : TrackerEnum.values()) {
                JSONArray urls = trackers.optJSONArray(trackerEnum.name());
                if (urls != null) trackerUrls.put(trackerEnum, strings(urls));
            }
        }
        Tracker newTracker = new Tracker(new TrackerHash(trackerUrls, next.globalParamsSdk));
        newTracker.setEventAndEventSenderInterface(configurationEvent);
        newTracker.setMonitoringInterface(monitoringInterface);
        // The tracker is swapped last, so events sent during parsing still go to the previous
        // tracker, if there is one.
        tracker = newTracker;
    }

    private static ArrayList<String> strings(@Nullable JSONArray array) {
        ArrayList<String> list = new ArrayList<>();
        if (array != null) {
            // optString turns non-string elements into their text, so ["a", 1] gives ["a", "1"]; a
            // null array gives an empty list.
            for (int i = 0; i < array.length(); i++) list.add(array.optString(i));
        }
        return list;
    }

    private static nsk.ads.sdk.library.configurator.data.Configuration parseRules(JSONObject json) {
        List<MatchingLinksItem> matchingLinks = new ArrayList<>();
        JSONArray links = json.optJSONArray("matchingLinks");
        if (links != null) {
            for (int i = 0; i < links.length(); i++) {
                JSONObject item = links.optJSONObject(i);
                // Entries that are not objects are skipped; an absent streamLink or adLink becomes
                // "".
                if (item != null) matchingLinks.add(new MatchingLinksItem(item.optString("streamLink"), item.optString("adLink")));
            }
        }
        SdkMode sdkMode;
        try {
            // An unknown or misspelled sdkMode falls back to DEFAULT instead of failing the parse.
            sdkMode = SdkMode.valueOf(json.optString("sdkMode", SdkMode.DEFAULT.name()));
        } catch (IllegalArgumentException e) {
            sdkMode = SdkMode.DEFAULT;
        }
        // Absent keys take the defaults written here: 0 for counts, limits and delays, false for
        // flags, -1 for both upid values, "" for strings and empty lists for arrays.
        return new nsk.ads.sdk.library.configurator.data.Configuration(
                json.optString("adOrigin", ""), json.optString("adOrbitOrigin", ""), json.optString("stubOrigin", ""),
                json.optString("adsAsStub", ""), json.optString("tracker", ""),
                json.optInt("preroll", 0), json.optBoolean("midrollFed", false), json.optBoolean("midrollReg", false),
                json.optInt("pauseroll", 0), sdkMode,
                json.optInt("prerollFrequencyLimit", 0), json.optInt("pauserollFrequencyLimit", 0),
                json.optInt("prerollDurationLimit", 0), json.optInt("pauserollDurationLimit", 0),
                json.optInt("adStartDelay", 0), json.optBoolean("denyWrapper", false), json.optBoolean("ssai", false),
                json.optInt("midrollDelay", 0), json.optInt("upidFed", -1), json.optInt("upidReg", -1),
                strings(json.optJSONArray("versionsDebug")), strings(json.optJSONArray("versionsDeny")), matchingLinks,
                json.optBoolean("isFedAdsAsStubs", false), json.optBoolean("isRegAdsAsStubs", false),
                json.optBoolean("shouldDropSimilarAds", false), json.optBoolean("useCueIn", false),
                json.optString("reserved1", ""), json.optString("reserved2", ""));
    }

    private static AdsMap parseAds(@Nullable JSONObject ads) {
        AdsMap adsMap = new AdsMap();
        if (ads == null) return adsMap;
        // Keys are matched against AdType constant names; an absent or non-array key leaves that
        // type out of the map.
        for (AdType adType : AdType.values()) {
            JSONArray array = ads.optJSONArray(adType.name());
            if (array == null) continue;
            AdList adList = new AdList();
            for (int i = 0; i < array.length(); i++) {
                JSONObject ad = array.optJSONObject(i);
                if (ad == null) continue;
                AdCategory category;
                try {
                    // An unknown category name falls back to DEFAULT.
                    category = AdCategory.valueOf(ad.optString("category", AdCategory.DEFAULT.name()));
                } catch (IllegalArgumentException e) {
                    category = AdCategory.DEFAULT;
                }
                // The index is the position in the JSON array, counting skipped entries, so [ad,
                // 5, ad] yields indices 0 and 2. bigScreen and mobile default to true.
                adList.add(new DataAds.Ad(ad.optString("link"), ad.optInt("vastId"), category, i,
                        ad.optInt("callLimit", 0), ad.optInt("sellerId", 0),
                        ad.optBoolean("bigScreen", true), ad.optBoolean("mobile", true)));
            }
            // An array with no usable entries still puts an empty AdList in for that type.
            adsMap.put(adType, adList);
        }
        return adsMap;
    }

    private static StubMap parseStubs(@Nullable JSONObject stubs) {
        StubMap stubMap = new StubMap();
        if (stubs == null) return stubMap;
        // Quality keys are taken as they come, under any name; only the priority keys must match
        // StubPriority constants.
        for (Iterator<String> qualities = stubs.keys(); qualities.hasNext(); ) {
            String quality = qualities.next();
            JSONObject byPriority = stubs.optJSONObject(quality);
            if (byPriority == null) continue;
            StubOneQualityMap oneQualityMap = new StubOneQualityMap();
            for (StubPriority priority : StubPriority.values()) {
                JSONArray array = byPriority.optJSONArray(priority.name());
                if (array == null) continue;
                StubOnePriorityArray links = new StubOnePriorityArray();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject stub = array.optJSONObject(i);
                    // A stub without a duration gets 0.
                    if (stub != null) links.add(new StubLink(stub.optInt("id"), stub.optString("url"), stub.optDouble("duration", 0)));
                }
                oneQualityMap.put(priority, links);
            }
            stubMap.put(quality, oneQualityMap);
        }
        return stubMap;
    }

    /** The values of the current session. */
    private static final class Session {
        /**
         * Initialized here, so globalParamsSdk is never null, even in the Session that exists
         * before any constructor runs.
         */
        GlobalParamsSdk globalParamsSdk = new GlobalParamsSdk(new Bundle());
        /**
         * Null only in that initial Session; getSharedOkHttpClient then creates one.
         */
        OkHttpClient okHttpClient;
        nsk.ads.sdk.library.configurator.data.Configuration configuration;
        DataAds dataAds;
        StubMap stubMap;
        EpgData epgData;
        String epgUrl;
    }
}
