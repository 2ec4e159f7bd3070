/*
 * Public entry point of the ad SDK. It builds an NskConfiguration from a saved Bundle or a Builder
 * and registers three callbacks on it: configuration ready, tracker events and monitoring. It also
 * forwards ad-manager callbacks to the host's listeners. The expected order is
 * initializationsAdsLogic, which creates MainAdsManager and its view, then loadConfiguration, then
 * registering a player; many calls do nothing or return false while mainAdsManager is null.
 * Completing configuration sets sessionStartTime and sdkMode, which gate prerolls, pauserolls and
 * the EXTERNAL_CONTROL-only midroll calls. Player manifests become HLS tag lists or per-event DASH
 * objects for the manager.
 */
package nsk.ads.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import com.google.android.exoplayer2.metadata.emsg.EventMessage;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.source.dash.manifest.EventStream;
import com.google.android.exoplayer2.source.dash.manifest.Period;
import com.google.android.exoplayer2.source.hls.HlsManifest;
import com.my.tracker.MyTracker;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nsk.ads.sdk.interfaces.NskAdsExtendedListener;
import nsk.ads.sdk.interfaces.NskAdsListener;
import nsk.ads.sdk.interfaces.NskMonitoringListener;
import nsk.ads.sdk.library.adsmanagment.MainAdsManager;
import nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.manifest.DashDataObject;
import nsk.ads.sdk.library.adsmanagment.ads.parent.interfaces.IAdsBlockPlaying;
import nsk.ads.sdk.library.adsmanagment.ads.parent.interfaces.IPlayerManifestListener;
import nsk.ads.sdk.library.common.logs.ILogPublic;
import nsk.ads.sdk.library.common.logs.NLog;
import nsk.ads.sdk.library.configurator.NskConfiguration;
import nsk.ads.sdk.library.configurator.data.MonitoringError;
import nsk.ads.sdk.library.configurator.data.MonitoringParams;
import nsk.ads.sdk.library.configurator.enums.AdType;
import nsk.ads.sdk.library.configurator.enums.SdkMode;
import nsk.ads.sdk.library.configurator.enums.TrackerEnum;
import nsk.ads.sdk.library.configurator.interfaces.IConfPrepared;
import nsk.ads.sdk.library.configurator.interfaces.IEventInterface;
import nsk.ads.sdk.library.configurator.interfaces.IMonitoringInterface;
import nsk.ads.sdk.libsettings.advertisingIdtool.AdvertisingIdTool;
import nsk.ads.sdk.libsettings.globalparams.EverestParams;
import nsk.ads.sdk.libsettings.globalparams.GlobalParams;
import nsk.ads.sdk.libsettings.net.NetworkTimeouts;

import yads.m$$ExternalSyntheticBUOutline0;

@UnstableApi
public final class NskAds {
    /**
     * Passed to the tracker library's initTracker in initMyTracker.
     */
    private static final String SDK_KEY = "YOUR_MYTRACKER_SDK_KEY";
    /**
     * Bundle key under which getStateBundle saves timeContentStart and from which the Bundle
     * constructor reads it back, so a restored instance keeps the original content start time.
     */
    private static final String TIME_CONTENT_START_TAG = "timeContentStart";
    public static final String SDK_VERSION = "0.7.5.5";
    /**
     * Delimiters around the XML payload of a DASH event message; only the text between the first
     * start tag and the next end tag reaches DashDataObject.
     */
    public static final String BINARY_START_TAG = "<Binary>";
    public static final String BINARY_END_TAG = "</Binary>";
    /**
     * Passed to showPrerollAds as its second argument, together with the configured preroll count
     * and duration limit.
     */
    private static final long START_STUB_LONG = 4000L;
    /**
     * Delay in milliseconds, as Handler.postDelayed expects, before selected tracker events are
     * forwarded to an extended listener.
     */
    private static final int eventDelay = 500;

    /**
     * Created lazily on the main looper the first time an event is forwarded, so the delayed
     * callbacks always run on the main thread whatever thread sentEvent was called on.
     */
    private Handler eventDelayHandler;
    /**
     * Holds either a plain or an extended listener; both setters write this one field, so the last
     * setter called wins. Extended-only callbacks such as onEvent and onFirstMediaReady are
     * delivered only when it holds an NskAdsExtendedListener.
     */
    private NskAdsListener nskAdsListener;
    private NskMonitoringListener nskMonitoringListener;
    private NskConfiguration nskConfiguration;
    private MainAdsManager mainAdsManager;
    /**
     * Wall-clock milliseconds when the last pauseroll block ended. While it is 0, the frequency
     * check measures from the epoch, so the first pauseroll passes any realistic limit.
     */
    private long timeLastPauserollBlockFinish = 0;
    /**
     * Preroll counterpart of timeLastPauserollBlockFinish. It is set only when a preroll block
     * reports its end, not its start.
     */
    private long timeLastPrerollBlockFinish = 0;
    /**
     * Volatile because callbacks may read it on other threads. It stays DEFAULT until
     * onConfigurationDone copies the configured mode, so EXTERNAL_CONTROL-only methods are refused
     * before configuration finishes.
     */
    private volatile SdkMode sdkMode = SdkMode.DEFAULT;
    /**
     * Holds 0 until it is restored from a Bundle or set by firstPlayingContent. Once it is
     * non-zero it is never overwritten, and getStateBundle saves it.
     */
    private long timeContentStart = 0;
    /**
     * Set when configuration completes. While it is 0, the ad start delay check measures from the
     * epoch and passes.
     */
    private long sessionStartTime = 0;

    /**
     * Restore path that rebuilds the configuration from a Bundle made by getStateBundle. The three
     * parameter fields are final, so they must be assigned here and are set to null. This path
     * registers the callbacks directly instead of calling initConfiguration, which reads those
     * fields.
     */
    public NskAds(Bundle bundle) {
        globalParams = null;
        networkTimeouts = null;
        everestParams = null;
        timeContentStart = bundle.getLong(TIME_CONTENT_START_TAG, 0);
        nskConfiguration = new NskConfiguration(bundle);
        nskConfiguration.setConfPrepared(iConfPreparedListener);
        nskConfiguration.setEventInterface(iEventInterface);
        nskConfiguration.setMonitoringInterface(iMonitoringInterface);
    }

    /**
     * Builder path that copies the parameters and creates the configuration at once. globalParams
     * must be non-null because initConfiguration calls getGlobalParamsBundle on it.
     */
    public NskAds(Builder builder) {
        globalParams = builder.globalParams;
        networkTimeouts = builder.networkTimeouts;
        everestParams = builder.everestParams;
        initConfiguration();
    }

    /**
     * Set only through the Builder; null after a Bundle restore.
     */
    private final GlobalParams globalParams;
    private final NetworkTimeouts networkTimeouts;
    private final EverestParams everestParams;

    /**
     * Collects constructor arguments. If not set, networkTimeouts falls back to a default-built
     * NetworkTimeouts and everestParams stays null.
     */
    public static final class Builder {
        private final GlobalParams globalParams;
        private NetworkTimeouts networkTimeouts;
        private EverestParams everestParams;

        public Builder(GlobalParams globalParams) {
            this.globalParams = globalParams;
            this.networkTimeouts = new NetworkTimeouts.Builder().build();
            everestParams = null;
        }

        public Builder setEverestParams(EverestParams everestParams) {
            this.everestParams = everestParams;
            return this;
        }

        public Builder setNetworkTimeouts(NetworkTimeouts timeouts) {
            this.networkTimeouts = timeouts;
            return this;
        }

        public NskAds build() {
            return new NskAds(this);
        }
    }

    /**
     * Converts the builder parameters to bundles and registers the same three callbacks as the
     * Bundle constructor. Registering them here, before loadConfiguration starts any download,
     * lets completion and event callbacks reach this instance.
     */
    private void initConfiguration() {
        NLog.printConfLog("initConfiguration");
        nskConfiguration = new NskConfiguration(globalParams.getGlobalParamsBundle(), networkTimeouts.getNetworkTimeoutsBundle(),
                everestParams);
        nskConfiguration.setConfPrepared(iConfPreparedListener);
        nskConfiguration.setEventInterface(iEventInterface);
        nskConfiguration.setMonitoringInterface(iMonitoringInterface);
    }

    /**
     * Receives the outcome of downloadConfiguration.
     */
    private final IConfPrepared iConfPreparedListener = new IConfPrepared() {
        // Applies a finished configuration only when mainAdsManager exists; otherwise the whole
        // callback is skipped, leaving sdkMode at DEFAULT and sessionStartTime at 0. Order
        // matters: the session time and mode are set first, then ad data is handed to the manager
        // before it is marked configured, and only then is the host told. The tracker is started
        // only when the debug version list has a matching entry, using the main view's context.
        @Override
        public void onConfigurationDone() {
            if (mainAdsManager != null) {
                sessionStartTime = System.currentTimeMillis();
                sdkMode = nskConfiguration.getConfiguration().sdkMode();
                prepareDataAds();
                mainAdsManager.setConfigurationDone(true);
                if (nskAdsListener != null) {
                    NLog.printCommon("### Call Listener onConfigurationDone");
                    nskAdsListener.onConfigurationDone();
                }
                List<String> versionsDebug = NskConfiguration.getVersionsDebug();
                if (versionsDebug != null) {
                    if (versionsDebug.contains("70505") || versionsDebug.contains("All")) {
                        initMyTracker(mainAdsManager.getMainView().getContext(), NskConfiguration.getNscId());
                    }
                }
            }
        }

        // The host hears of the error even before initialization; the manager's configured flag is
        // cleared only if a manager exists.
        @Override
        public void onConfigurationError(String message) {
            if (nskAdsListener != null) {
                nskAdsListener.onConfigurationError(message);
            }
            if (mainAdsManager != null) {
                mainAdsManager.setConfigurationDone(false);
            }
        }
    };

    /**
     * The registerPlayer overloads install this ExoPlayer2 callback and the registerMedia3Player
     * overloads install the Media3 one. That way each manifest reaches the parser for the matching
     * library types.
     */
    private final IPlayerManifestListener iPlayerManifestListener = this::setManifest;

    private final IPlayerManifestListener iMedia3PlayerManifestListener = this::setMedia3Manifest;

    /**
     * Builds one DashDataObject from the event at eventIndex. It combines manifest-wide values
     * (publish time, time-shift depth, client time) with the event's id, presentation time in
     * microseconds, the stream timescale and the duration.
     */
    @NonNull
    private static DashDataObject getDashDataObject(EventStream eventStream, int eventIndex, long publishTimeMs, long timeShiftBuffer, long clientNowTime) {
        //UTF-8 encoded XML document nested in a <Binary> tag
        EventMessage eventMessage = eventStream.events[eventIndex];
        String payload = new String(eventMessage.messageData, StandardCharsets.UTF_8);
        // Expects the payload to contain a <Binary> element; if the start tag is missing, split
        // returns one element and [1] throws ArrayIndexOutOfBoundsException, which setManifest
        // catches, skipping that event. If the end tag is missing, everything after the start tag
        // is kept.
        String clrDataText = payload.split(BINARY_START_TAG)[1].split(BINARY_END_TAG)[0];
        return new DashDataObject(publishTimeMs, timeShiftBuffer,
                eventMessage.id, eventStream.presentationTimesUs[eventIndex],
                eventStream.timescale, eventMessage.durationMs, clrDataText, clientNowTime);
    }

    /**
     * Media3 twin of getDashDataObject with the same payload handling. For example, the payload
     * <x><Binary>abc</Binary></x> splits into "<x>" and "abc</Binary></x>", and the second split
     * keeps "abc". A payload with no start tag throws ArrayIndexOutOfBoundsException, which
     * setMedia3Manifest catches so that event is skipped.
     */
    @NonNull
    private static DashDataObject getMedia3DashDataObject(androidx.media3.exoplayer.dash.manifest.EventStream eventStream, int eventIndex, long publishTimeMs, long timeShiftBuffer, long clientNowTime) {
        //UTF-8 encoded XML document nested in a <Binary> tag
        androidx.media3.extractor.metadata.emsg.EventMessage eventMessage = eventStream.events[eventIndex];
        String payload = new String(eventMessage.messageData, StandardCharsets.UTF_8);
        String clrDataText = payload.split(BINARY_START_TAG)[1].split(BINARY_END_TAG)[0];
        return new DashDataObject(publishTimeMs, timeShiftBuffer,
                eventMessage.id, eventStream.presentationTimesUs[eventIndex],
                eventStream.timescale, eventMessage.durationMs, clrDataText, clientNowTime);
    }

    /**
     * Registered on MainAdsManager in loadConfiguration. It relays ad-block callbacks to the host
     * listener and, along the way, records preroll and pauseroll end times for the frequency
     * limits and the first content-playing time. Each callback first checks that a listener is
     * set, so events are dropped while none is.
     */
    private final IAdsBlockPlaying iAdsBlockPlaying = new IAdsBlockPlaying() {
        @Override
        public void onScheduledAdBreakStart(long timestamp, long duration) {
            if (nskAdsListener != null) {
                nskAdsListener.onScheduledAdBreakStart(timestamp, duration);
            }
        }

        @Override
        public void onScheduledAdBreakEnd() {
            if (nskAdsListener != null) {
                nskAdsListener.onScheduledAdBreakEnd();
            }
        }

        // Only an end notification, where start is false, updates timeLastPrerollBlockFinish;
        // isPrerollAllowByFrequencyLimit measures from that value.
        @Override
        public void onPrerollBlockPlaying(boolean start) {
            NLog.printCommon("onPrerollBlockPlaying(boolean " + start + ")");
            if (!start)
                timeLastPrerollBlockFinish = System.currentTimeMillis();
            if (nskAdsListener != null) {
                nskAdsListener.onPreRollBlockPlaying(start);
            }
        }

        @Override
        public void onMidrollBlockPlaying(boolean start) {
            if (nskAdsListener != null) {
                nskAdsListener.onMidrollBlockPlaying(start);
            }
        }

        // Same rule for pauserolls: the end time feeds isPauserollAllowByFrequencyLimit.
        @Override
        public void onPauseRollBlockPlaying(boolean start) {
            if (!start)
                timeLastPauserollBlockFinish = System.currentTimeMillis();
            if (nskAdsListener != null) {
                nskAdsListener.onPauseRollBlockPlaying(start);
            }
        }

        // Surfaced to the host as onPauseRollBlockReadyToPlay.
        @Override
        public void onPauserollVideoReady() {
            if (nskAdsListener != null) {
                nskAdsListener.onPauseRollBlockReadyToPlay();
            }
        }

        // Surfaced as onFirstMediaReady, and only to an extended listener; a plain listener gets
        // nothing.
        @Override
        public void onMidrollVideoReady() {
            if (nskAdsListener != null && (nskAdsListener instanceof NskAdsExtendedListener)) {
                ((NskAdsExtendedListener) nskAdsListener).onFirstMediaReady();
            }
        }

        @Override
        public void onVastAdClicked(AdType adType) {
            if (nskAdsListener != null) {
                nskAdsListener.onAdsClicked(adType);
            }
        }

        @Override
        public void onVastAdPaused(AdType adType) {
            if (nskAdsListener != null) {
                nskAdsListener.onAdPaused(adType);
            }
        }

        @Override
        public void onVastAdResumed(AdType adType) {
            if (nskAdsListener != null) {
                nskAdsListener.onAdResumed(adType);
            }
        }

        @Override
        public void adBlockFailure(AdType adType) {
            if (nskAdsListener != null) {
                nskAdsListener.adBlockFailure(adType);
            }
        }

        @Override
        public void adListEnded(AdType adType) {
            if (nskAdsListener != null) {
                nskAdsListener.adListEnded(adType);
            }
        }

        // Forwarded only in EXTERNAL_CONTROL mode and only to an extended listener. In any other
        // case the visibility request goes nowhere.
        @Override
        public void setExternalPlayerViewVisibility(int type) {
            if (sdkMode == SdkMode.EXTERNAL_CONTROL && nskAdsListener != null) {
                if (nskAdsListener instanceof NskAdsExtendedListener) {
                    ((NskAdsExtendedListener) nskAdsListener).setPlayerViewVisibility(type);
                }
            }
        }

        // Same gating as setExternalPlayerViewVisibility: the volume reaches the host only in
        // EXTERNAL_CONTROL mode and only through an extended listener.
        @Override
        public void setVolume(float volume) {
            if (sdkMode == SdkMode.EXTERNAL_CONTROL && nskAdsListener != null) {
                if (nskAdsListener instanceof NskAdsExtendedListener) {
                    ((NskAdsExtendedListener) nskAdsListener).setVolume(volume);
                }
            }
        }

        // Passes both times through unchanged.
        @Override
        public void onInsufficientAdLeadTime(long timeToFirstAdBreakStart, long minimumTimeToFirstAdBreakStart) {
            if (nskAdsListener != null) {
                nskAdsListener.onInsufficientAdLeadTime(timeToFirstAdBreakStart, minimumTimeToFirstAdBreakStart);
            }
        }

        @Override
        public void adsVideoPlaying(boolean playing, AdType adType) {
            if (nskAdsListener != null) {
                NLog.printCommon("onAdsPlaying() called with " + playing + " and " + adType);
                nskAdsListener.onAdsPlaying(playing, adType);
            }
        }

        // Keeps only the first value: a time already set, including one restored from a Bundle, is
        // not replaced.
        @Override
        public void firstPlayingContent() {
            if (timeContentStart == 0) {
                timeContentStart = System.currentTimeMillis();
            }
        }
    };

    /**
     * The id arrives through the callback, which stores it in the configuration; the method
     * returns nothing. initializationsAdsLogic calls it only when the configuration reports that
     * it needs the id.
     */
    public void getAdvertisingId(Context context) {
        AdvertisingIdTool advTool = new AdvertisingIdTool(context, advertisingId -> {
            NLog.printConfLog("GAID == " + advertisingId.advertisingId());
            nskConfiguration.setAdvertisingId(advertisingId);
        });
        advTool.fetchAdvertisingId();
    }

    /**
     * Returns the configuration's map as it is.
     */
    public HashMap<TrackerEnum, ArrayList<String>> getTrackerUrlMap() {
        return nskConfiguration.getTrackerUrlMap();
    }

    /**
     * Sets the custom user id to the client code and turns off purchase autotracking before the
     * tracker is initialized. After that it records a login event with the same code and an empty
     * second argument.
     */
    private void initMyTracker(Context context, String clientCode) {
        MyTracker.getTrackerParams().setCustomUserId(clientCode);
        MyTracker.getTrackerConfig().setAutotrackingPurchaseEnabled(false);
        // Manual launch tracking needs an Activity context; otherwise only the application
        // context is used to start the tracker.
        if (context instanceof Activity) {
            Activity a = (Activity) context;
            MyTracker.initTracker(SDK_KEY, a.getApplication());
            MyTracker.trackLaunchManually(a);
        } else {
            MyTracker.initTracker(SDK_KEY, (Application) context.getApplicationContext());
        }
        MyTracker.trackLoginEvent(clientCode, "");
    }

    /**
     * Shares the field with setNskAdsExtendedListener, so it replaces any extended listener set
     * earlier.
     */
    public void setNskAdsListener(NskAdsListener nskAdsListener) {
        this.nskAdsListener = nskAdsListener;
    }

    /**
     * Storing an extended listener here enables delayed tracker events, first-media-ready,
     * visibility and volume callbacks.
     */
    public void setNskAdsExtendedListener(NskAdsExtendedListener nskAdsExtendedListener) {
        this.nskAdsListener = nskAdsExtendedListener;
    }

    /**
     * While this is null, every monitoring event is dropped.
     */
    public void setNskMonitoringListener(NskMonitoringListener nskMonitoringListener) {
        this.nskMonitoringListener = nskMonitoringListener;
    }

    /**
     * Adds timeContentStart to the configuration's state bundle. Passing the result to the Bundle
     * constructor restores both.
     */
    public Bundle getStateBundle() {
        Bundle bundle = nskConfiguration.getStateBundle();
        bundle.putLong(TIME_CONTENT_START_TAG, timeContentStart);
        return bundle;
    }

    /**
     * Must run before loadConfiguration and player registration; they skip the manager steps while
     * mainAdsManager is null. It installs the logging hook, starts the manager's heartbeat and
     * returns the view the manager creates.
     */
    public RelativeLayout initializationsAdsLogic(Context context) {
        if (nskConfiguration.needGaid()) {
            getAdvertisingId(context.getApplicationContext());
        }
        nskConfiguration.detectBigScreenAndPlatformType(context);
        nskConfiguration.setFingerId(context);
        mainAdsManager = new MainAdsManager(context);
        NLog.setILogPublic(iLogPublic);
        NLog.printConfLog("initializationsAdsLogic");
        mainAdsManager.initHeartbeat();
        return mainAdsManager.createMainView();
    }

    /**
     * sendFirstPlayOrAd(false) runs before the gates, so it is sent even when prerolls are
     * refused. The result is true only when both time gates pass, the configured preroll count is
     * positive and the preroll list is non-empty. Any exception, such as a call made before
     * initialization, is logged and returns false. Example: with prerollFrequencyLimit 30 and a
     * block that ended 20 s ago, the call returns false.
     */
    public boolean loadAndShowPrerolls() {
        NLog.printConfLog("loadAndShowPrerolls");
        try {
            mainAdsManager.sendFirstPlayOrAd(false);
            if (!isPrerollAllowByFrequencyLimit() || !isPrerollOrPauserollAllowByAdDeniedTimeout()) {
                return false;
            }
            int preroll = nskConfiguration.getConfiguration().preroll();
            int adsCount = nskConfiguration.getDataAds().getAdListSize(AdType.PRE_ROLL);
            int durationLimit = nskConfiguration.getConfiguration().prerollDurationLimit();
            if (preroll > 0 && adsCount > 0) {
                mainAdsManager.showPrerollAds(preroll, START_STUB_LONG, durationLimit);
                return true;
            }
            return false;
        } catch (Exception e) {
            NLog.printConfLog("preloadPauseAds error: " + e.getMessage());
            return false;
        }
    }

    /**
     * Checks only the configured count and list size. The frequency limit and the start delay are
     * applied later in showPauseAds. Exceptions are logged and return false.
     */
    public boolean preloadPauseAds() {
        NLog.printConfLog("preloadPauseAds");
        try {
            if (isCanPauserollStart()) {
                int pauseroll = nskConfiguration.getConfiguration().pauseroll();
                mainAdsManager.loadPauserollAds(pauseroll, nskConfiguration.getConfiguration().pauserollDurationLimit());
                return true;
            }
            return false;
        } catch (Exception e) {
            NLog.printConfLog("preloadPauseAds error: " + e.getMessage());
            return false;
        }
    }

    /**
     * When any gate refuses, the preloaded pauseroll ads are dropped and false is returned;
     * otherwise a show is attempted. Unlike preloadPauseAds there is no try/catch, only an early
     * return when no manager exists.
     */
    public boolean showPauseAds() {
        if (mainAdsManager == null) {
            return false;
        }
        NLog.printConfLog("showPauseAds");
        if (!isPauserollAllowByFrequencyLimit() || !isPrerollOrPauserollAllowByAdDeniedTimeout() || !isCanPauserollStart()) {
            mainAdsManager.dropPauserollAds();
            return false;
        }
        mainAdsManager.attemptShowPauserollAds();
        return true;
    }

    /**
     * Allows a pauseroll only when strictly more than the limit in seconds has passed since the
     * last block ended. Example: with a limit of 60 and an end at T, a call at T+60000 ms gives
     * 60000 > 60000, which is false, so it is blocked; a call at T+60001 ms is allowed. Without a
     * configuration it returns false.
     */
    private boolean isPauserollAllowByFrequencyLimit() {
        if (nskConfiguration != null && nskConfiguration.getConfiguration() != null) {
            int pauserollFrequencyLimit = nskConfiguration.getConfiguration().pauserollFrequencyLimit();
            if (System.currentTimeMillis() - timeLastPauserollBlockFinish > pauserollFrequencyLimit * 1000L) {
                NLog.printCommon("Frequency Limit check: Pauseroll ALLOWED");
                return true;
            }
            NLog.printCommon("Frequency Limit check: Pauseroll BLOCKED");
        }
        return false;
    }

    /**
     * Same strict comparison as the pauseroll check, against timeLastPrerollBlockFinish and
     * prerollFrequencyLimit.
     */
    private boolean isPrerollAllowByFrequencyLimit() {
        if (nskConfiguration != null && nskConfiguration.getConfiguration() != null) {
            int prerollFrequencyLimit = nskConfiguration.getConfiguration().prerollFrequencyLimit();
            if (System.currentTimeMillis() - timeLastPrerollBlockFinish > prerollFrequencyLimit * 1000L) {
                NLog.printCommon("Frequency Limit check: Preroll ALLOWED");
                return true;
            }
            NLog.printCommon("Frequency Limit check: Preroll BLOCKED");
        }
        return false;
    }

    /**
     * Refuses prerolls and pauserolls during the first adStartDelay seconds after configuration
     * completed. Example: with adStartDelay 10, a call 9 s after onConfigurationDone is blocked
     * and one 11 s after is allowed. Without a configuration it returns false.
     */
    private boolean isPrerollOrPauserollAllowByAdDeniedTimeout() {
        if (nskConfiguration != null && nskConfiguration.getConfiguration() != null) {
            int adStartDelay = nskConfiguration.getConfiguration().adStartDelay();
            if (System.currentTimeMillis() - sessionStartTime > adStartDelay * 1000L) {
                NLog.printCommon("Ad Denied Timeout check: ALLOWED");
                return true;
            }
            NLog.printCommon("Ad Denied Timeout check: BLOCKED");
        }
        return false;
    }

    /**
     * Has no null checks. In showPauseAds it runs last, so the earlier checks, which return false
     * when the configuration is missing, short-circuit before it.
     */
    private boolean isCanPauserollStart() {
        int pauseroll = nskConfiguration.getConfiguration().pauseroll();
        int adsCount = nskConfiguration.getDataAds().getAdListSize(AdType.PAUSE_ROLL);
        return pauseroll > 0 && adsCount > 0;
    }

    /**
     * Hands the ad lists, stub map and stub URLs to the manager; it does nothing when no manager
     * exists.
     */
    public void prepareDataAds() {
        NLog.printConfLog("prepareDataAds");
        if (mainAdsManager != null) {
            mainAdsManager.prepareDataAds(nskConfiguration.getDataAds(),
                    nskConfiguration.getStubMap(), nskConfiguration.getAdsAsStubUrl());
        }
    }

    /**
     * The configured flag is reset and the block-playing callback attached before the download
     * starts, so completion finds them in place. The download runs even without a manager, but in
     * that case onConfigurationDone applies nothing.
     */
    public void loadConfiguration(String url) {
        NLog.printConfLog("loadConfiguration");
        if (mainAdsManager != null) {
            mainAdsManager.setConfigurationDone(false);
            mainAdsManager.setIAdsBlockPlaying(iAdsBlockPlaying);
        }
        nskConfiguration.downloadConfiguration(url);
    }

    /**
     * Installs the ExoPlayer2 manifest callback and hands the player to the manager; it does
     * nothing before initializationsAdsLogic.
     */
    @Deprecated
    public void registerPlayer(com.google.android.exoplayer2.ExoPlayer exoPlayer,
                               com.google.android.exoplayer2.ui.PlayerView playerView) {
        if (mainAdsManager != null) {
            NLog.printConfLog("registerPlayer NSK SDK");
            mainAdsManager.setIPlayerManifestListener(iPlayerManifestListener);
            mainAdsManager.setPlayer(exoPlayer);
        }
    }

    /**
     * Same registration as the deprecated overload, without a view argument.
     */
    public void registerPlayer(com.google.android.exoplayer2.ExoPlayer exoPlayer) {
        if (mainAdsManager != null) {
            NLog.printConfLog("registerPlayer without PlayerView, NSK SDK");
            mainAdsManager.setIPlayerManifestListener(iPlayerManifestListener);
            mainAdsManager.setPlayer(exoPlayer);
        }
    }

    /**
     * Media3 registration: installs the Media3 manifest callback so manifests reach
     * setMedia3Manifest.
     */
    @Deprecated
    public void registerMedia3Player(ExoPlayer exoPlayer, PlayerView playerView) {
        if (mainAdsManager != null) {
            NLog.printConfLog("registerPlayer NSK SDK");
            mainAdsManager.setIPlayerManifestListener(iMedia3PlayerManifestListener);
            mainAdsManager.setMedia3Player(exoPlayer);
        }
    }

    /**
     * Same as the deprecated Media3 overload, without a view argument.
     */
    public void registerMedia3Player(ExoPlayer exoPlayer) {
        if (mainAdsManager != null) {
            NLog.printConfLog("registerPlayer without PlayerView, NSK SDK");
            mainAdsManager.setIPlayerManifestListener(iMedia3PlayerManifestListener);
            mainAdsManager.setMedia3Player(exoPlayer);
        }
    }

    /**
     * Relays each monitoring event one-to-one to nskMonitoringListener under a renamed method,
     * dropping events while no listener is set.
     */
    private final IMonitoringInterface iMonitoringInterface = new IMonitoringInterface() {
        @Override
        public void sentCreativeVastLoaded(MonitoringParams monitoringParams) {
            if (nskMonitoringListener != null) {
                nskMonitoringListener.onAdCreativeVastLoaded(monitoringParams);
            }
        }

        @Override
        public void sentAdRequestNoWrapper(MonitoringParams monitoringParams) {
            if (nskMonitoringListener != null) {
                nskMonitoringListener.onAdRequestNoWrapper(monitoringParams);
            }
        }

        @Override
        public void sentAdErrorEvent(MonitoringParams monitoringParams, MonitoringError monitoringError) {
            if (nskMonitoringListener != null) {
                nskMonitoringListener.onAdError(monitoringParams, monitoringError);
            }
        }

        @Override
        public void sentCreativeSkipEvent(MonitoringParams monitoringParams) {
            if (nskMonitoringListener != null) {
                nskMonitoringListener.onAdCreativeSkip(monitoringParams);
            }
        }

        @Override
        public void sentCreativeLoadedEvent(MonitoringParams monitoringParams) {
            if (nskMonitoringListener != null) {
                nskMonitoringListener.onAdCreativeLoaded(monitoringParams);
            }
        }

        @Override
        public void sentCreativeClickEvent(MonitoringParams monitoringParams) {
            if (nskMonitoringListener != null) {
                nskMonitoringListener.onAdCreativeClick(monitoringParams);
            }
        }

        @Override
        public void sentAdCreative2q(MonitoringParams monitoringParams) {
            if (nskMonitoringListener != null) {
                nskMonitoringListener.onAdCreative2q(monitoringParams);
            }
        }

        @Override
        public void sentAdCreative3q(MonitoringParams monitoringParams) {
            if (nskMonitoringListener != null) {
                nskMonitoringListener.onAdCreative3q(monitoringParams);
            }
        }

        @Override
        public void sentAdCreative1q(MonitoringParams monitoringParams) {
            if (nskMonitoringListener != null) {
                nskMonitoringListener.onAdCreative1q(monitoringParams);
            }
        }

        @Override
        public void sentAdCreativeStart(MonitoringParams monitoringParams) {
            if (nskMonitoringListener != null) {
                nskMonitoringListener.onAdCreativeStart(monitoringParams);
            }
        }

        @Override
        public void sentAdCreativeEnd(MonitoringParams monitoringParams) {
            if (nskMonitoringListener != null) {
                nskMonitoringListener.onAdCreativeEnd(monitoringParams);
            }
        }

        // Passes the URL and the integer argument through unchanged.
        @Override
        public void sentAdTrackingFailedEvent(MonitoringParams monitoringParams, String url, int that) {
            if (nskMonitoringListener != null) {
                nskMonitoringListener.onAdTrackingFailed(monitoringParams, url, that);
            }
        }
    };

    /**
     * Installed into NLog by initializationsAdsLogic; its single callback ignores the text it
     * receives.
     */
    private final ILogPublic iLogPublic = new ILogPublic() {
        @Override
        public void printSctePublic(String s) {
        }
    };

    /**
     * Returns the manager's answer, or null when no manager exists, either before initialization
     * or after release.
     */
    public AdType isAdsPlaying() {
        if (mainAdsManager != null) {
            return mainAdsManager.isAdsPlaying();
        }
        return null;
    }

    /**
     * Sends CONTENT_END when the pause comes at the end of content and PAUSE_END otherwise. The
     * static sendEvent is used, so this does not depend on the manager.
     */
    public void onPauseButtonClicked(boolean isContentEnd) {
        if (isContentEnd)
            NskConfiguration.sendEvent(TrackerEnum.CONTENT_END, null);
        else
            NskConfiguration.sendEvent(TrackerEnum.PAUSE_END, null);
    }

    /**
     * Both onPause and onAdClickedExit request pause with true; onResume sends false.
     */
    public void onPause() {
        if (mainAdsManager != null) {
            NLog.printConfLog("onPause NSK SDK");
            mainAdsManager.requestPauseAds(true);
        }
    }

    public void onAdClickedExit() {
        if (mainAdsManager != null) {
            NLog.printConfLog("onAdClickedExit NSK SDK");
            mainAdsManager.requestPauseAds(true);
        }
    }

    public void onResume() {
        if (mainAdsManager != null) {
            NLog.printConfLog("onResume NSK SDK");
            mainAdsManager.requestPauseAds(false);
        }
    }

    /**
     * Releases every ad manager and clears the reference, so later calls that need the manager do
     * nothing until initializationsAdsLogic runs again. The configuration's update task is stopped
     * even if the manager was already gone.
     */
    private void unregisterSdk() {
        if (mainAdsManager != null) {
            NLog.printConfLog("unregisterSdk NSC");
            mainAdsManager.releaseAllAdsManagers();
            mainAdsManager = null;
        }
        if (nskConfiguration != null) nskConfiguration.stopUpdateTask();
    }

    /**
     * The FORCED_RELEASE event is sent before teardown.
     */
    public void forceRelease() {
        NskConfiguration.sendEvent(TrackerEnum.FORCED_RELEASE, null);
        unregisterSdk();
    }

    /**
     * Hands one parsed DASH event to the manager. Without a manager, the call is routed to m with
     * a message.
     */
    public void setDashObject(DashDataObject dashDataObject) {
        if (mainAdsManager != null) {
            mainAdsManager.parseDashObject(dashDataObject);
        } else {
            m$$ExternalSyntheticBUOutline0.m("Nsk Sdk not initialized correctly");
        }
    }

    /**
     * Hands the HLS tag list and manifest time to the manager, with the same fallback as
     * setDashObject when no manager exists.
     */
    public void setHlsManifest(ArrayList<String> manifestTags, long manifestTime) {
        if (mainAdsManager != null) {
            mainAdsManager.parseHlsManifest(manifestTags, manifestTime);
        } else {
            m$$ExternalSyntheticBUOutline0.m("Nsk Sdk not initialized correctly");
        }
    }

    /**
     * For HLS it copies the media playlist tags into a new list and passes them on with
     * manifestTime. For DASH it walks every period, event stream and event, and each event with a
     * Binary payload becomes one DashDataObject, all sharing the same publish time, time-shift
     * depth and manifestTime. A Media3 manifest is routed to m with a hint to use
     * setMedia3Manifest.
     */
    public void setManifest(Object manifest, long manifestTime) {
        if (manifest instanceof HlsManifest) {
            HlsManifest hlsMessages = (HlsManifest) manifest;
            ArrayList<String> clrHlsMessages = new ArrayList<>(hlsMessages.mediaPlaylist.tags);
            setHlsManifest(clrHlsMessages, manifestTime);
        } else if (manifest instanceof DashManifest) {
            DashManifest dashMessagesList = (DashManifest) manifest;

            for (int i = 0; i < dashMessagesList.getPeriodCount(); i++) {
                Period period = dashMessagesList.getPeriod(i);
                for (int j = 0; j < period.eventStreams.size(); j++) {
                    EventStream eventStream = period.eventStreams.get(j);
                    for (int ii = 0; ii < eventStream.events.length; ii++) {
                        // Any non-positive depth, such as an unset value, is passed as 0.
                        long timeShiftBuffer = 0;
                        if (dashMessagesList.timeShiftBufferDepthMs > 0) {
                            timeShiftBuffer = dashMessagesList.timeShiftBufferDepthMs;
                        }
                        DashDataObject dashDataObject;
                        // Only ArrayIndexOutOfBoundsException is caught, so one event missing its
                        // start tag is skipped while the rest are still processed; other
                        // exceptions propagate.
                        try {
                            dashDataObject = getDashDataObject(eventStream, ii, dashMessagesList.publishTimeMs, timeShiftBuffer, manifestTime);
                        } catch (ArrayIndexOutOfBoundsException e) {
                            NLog.printConfLog("DASH event without Binary payload skipped");
                            continue;
                        }
                        setDashObject(dashDataObject);
                    }
                }
            }
        } else if (manifest instanceof androidx.media3.exoplayer.hls.HlsManifest || manifest instanceof androidx.media3.exoplayer.dash.manifest.DashManifest) {
            m$$ExternalSyntheticBUOutline0.m("Manifest from Media3 should be used, not Exoplayer2! Use setMedia3Manifest() instead of setManifest()");
        } else {
            NLog.printConfLog("No HLS or DASH manifest!");
        }
    }

    /**
     * Media3 counterpart of setManifest, with identical traversal, zero-depth fallback and
     * skipping of events without a start tag. An ExoPlayer2 manifest gets the reverse hint.
     */
    public void setMedia3Manifest(Object manifest, long manifestTime) {
        if (manifest instanceof androidx.media3.exoplayer.hls.HlsManifest) {
            androidx.media3.exoplayer.hls.HlsManifest hlsMessages = (androidx.media3.exoplayer.hls.HlsManifest) manifest;
            ArrayList<String> clrHlsMessages = new ArrayList<>(hlsMessages.mediaPlaylist.tags);
            setHlsManifest(clrHlsMessages, manifestTime);
        } else if (manifest instanceof androidx.media3.exoplayer.dash.manifest.DashManifest) {
            androidx.media3.exoplayer.dash.manifest.DashManifest dashMessagesList = (androidx.media3.exoplayer.dash.manifest.DashManifest) manifest;
            for (int i = 0; i < dashMessagesList.getPeriodCount(); i++) {
                androidx.media3.exoplayer.dash.manifest.Period period = dashMessagesList.getPeriod(i);
                for (int j = 0; j < period.eventStreams.size(); j++) {
                    androidx.media3.exoplayer.dash.manifest.EventStream eventStream = period.eventStreams.get(j);
                    for (int ii = 0; ii < eventStream.events.length; ii++) {
                        long timeShiftBuffer = 0;
                        if (dashMessagesList.timeShiftBufferDepthMs > 0) {
                            timeShiftBuffer = dashMessagesList.timeShiftBufferDepthMs;
                        }
                        DashDataObject dashDataObject;
                        try {
                            dashDataObject = getMedia3DashDataObject(eventStream, ii, dashMessagesList.publishTimeMs, timeShiftBuffer, manifestTime);
                        } catch (ArrayIndexOutOfBoundsException e) {
                            NLog.printConfLog("DASH event without Binary payload skipped");
                            continue;
                        }
                        setDashObject(dashDataObject);
                    }
                }
            }
        } else if(manifest instanceof HlsManifest || manifest instanceof DashManifest) {
            m$$ExternalSyntheticBUOutline0.m("Manifest from Exoplayer2 should be used, not Media3! Use setManifest() instead of setMedia3Manifest()");
        } else {
            NLog.printConfLog("No HLS or DASH manifest!");
        }
    }

    /**
     * Runs only in EXTERNAL_CONTROL mode. Otherwise the host is told through onConfigurationError
     * rather than by an exception. Because sdkMode is DEFAULT until configuration finishes, an
     * early call reports the feature as disabled.
     */
    public void forceStartPreload(long timeOffset, int positionInPlaylist, int durationToEndPlaylist) {
        if (mainAdsManager != null) {
            if (sdkMode == SdkMode.EXTERNAL_CONTROL) {
                NLog.printConfLog("Started forceStartPreload");
                mainAdsManager.forceStartPreload(timeOffset, positionInPlaylist, durationToEndPlaylist);
            } else {
                nskAdsListener.onConfigurationError("forceStartPreload disabled in configuration!");
            }
        } else {
            nskAdsListener.onConfigurationError("mainAdsManager not initialized!");
        }
    }

    /**
     * Deprecated form with the same mode and manager checks, calling the manager without offset or
     * playlist arguments.
     */
    @Deprecated
    public void forceStartPreload() {
        if (mainAdsManager != null) {
            if (sdkMode == SdkMode.EXTERNAL_CONTROL) {
                NLog.printConfLog("Started forceStartPreload");
                mainAdsManager.forceStartPreload();
            } else {
                nskAdsListener.onConfigurationError("forceStartPreload disabled in configuration!");
            }
        } else {
            nskAdsListener.onConfigurationError("mainAdsManager not initialized!");
        }
    }

    /**
     * Returns true only when a manager exists, the mode is EXTERNAL_CONTROL and the midroll list
     * is non-empty. An empty list or a missing manager returns false without telling the host; a
     * wrong mode also reports through onConfigurationError.
     */
    public boolean forceShowMidroll(long inAdTimeOffset, long minDurationMs, int minTotalAdQuantity, int maxTotalAdQuantity) {
        if (mainAdsManager != null) {
            if (sdkMode == SdkMode.EXTERNAL_CONTROL) {
                int midrollAdsCount = nskConfiguration.getDataAds().getAdListSize(AdType.MID_ROLL);
                if (midrollAdsCount > 0) {
                    mainAdsManager.forceShowMidroll(inAdTimeOffset, minDurationMs, minTotalAdQuantity, maxTotalAdQuantity);
                    return true;
                }
            } else {
                nskAdsListener.onConfigurationError("forceShowMidroll disabled in configuration!");
            }
        }
        return false;
    }

    /**
     * The mode is checked first. In EXTERNAL_CONTROL, a missing manager or an empty midroll list
     * is only logged, and a wrong mode is reported to the host.
     */
    public void instantShowMidroll() {
        if (sdkMode == SdkMode.EXTERNAL_CONTROL) {
            int adsCount = nskConfiguration.getDataAds().getAdListSize(AdType.MID_ROLL);
            if (mainAdsManager != null && adsCount > 0) {
                mainAdsManager.instantShowMidroll();
            } else {
                NLog.printConfLog("I can NOT instant start midroll!");
            }
        } else {
            nskAdsListener.onConfigurationError("instantShowMidroll disabled in configuration!");
        }
    }

    /**
     * Deprecated form with the same checks, passing the offset and the quantity bounds to the
     * manager.
     */
    @Deprecated
    public void instantShowMidroll(long inAdTimeOffset, int minTotalAdQuantity, int maxTotalAdQuantity) {
        if (sdkMode == SdkMode.EXTERNAL_CONTROL) {
            int adsCount = nskConfiguration.getDataAds().getAdListSize(AdType.MID_ROLL);
            if (mainAdsManager != null && adsCount > 0) {
                mainAdsManager.instantShowMidroll(inAdTimeOffset, minTotalAdQuantity, maxTotalAdQuantity);
            } else {
                NLog.printConfLog("I can NOT instant start midroll!");
            }
        } else {
            nskAdsListener.onConfigurationError("instantShowMidroll disabled in configuration!");
        }
    }

    /**
     * Forwards tracker events only to an extended listener and only for the listed types, each
     * posted on the main thread after eventDelay ms. Every other type is just logged.
     */
    private final IEventInterface iEventInterface = new IEventInterface() {
        @Override
        public void sentEvent(TrackerEnum trackerEnum, String url) {
            NLog.printEvent(trackerEnum.name() + " :event callback");
            if (nskAdsListener != null && nskAdsListener instanceof NskAdsExtendedListener) {
                if (eventDelayHandler == null)
                    eventDelayHandler = new Handler(Looper.getMainLooper());
                switch (trackerEnum) {

                    case CLIENT_CREATIVE_START:
                    case CLIENT_CREATIVE_END:
                    case CLIENT_STUB_START:
                    case CLIENT_STUB_END:
                    case CLIENT_AD_BLOCK_SKIP:
                    case INIT_END:
                    case ADVERT_CLICK:
                    case CLIENT_AD_BLOCK_START:
                    case CLIENT_AD_BLOCK_END:
                        // The listener is read again when the task runs, so an extended listener
                        // set within the 500 ms gets the event, and a plain listener set meanwhile
                        // gets none.
                        eventDelayHandler.postDelayed(() -> {
                            if (nskAdsListener instanceof NskAdsExtendedListener) {
                                ((NskAdsExtendedListener) nskAdsListener).onEvent(trackerEnum, url);
                            }
                        }, eventDelay);
                        break;

                    default:
                        break;
                }
            }
        }

        // Deliberately empty: a missing tracker produces no callback to the host.
        @Override
        public void trackIsNull(TrackerEnum trackerEnum) {

        }
    };
}
