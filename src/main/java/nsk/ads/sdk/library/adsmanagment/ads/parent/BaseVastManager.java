/*
 * Runs one ad break over two alternating ad slots, "first" and "second", each with its own VAST
 * loader, VastAdsManager, Yandex manager and view container, so one slot can play while the other
 * loads. loadAds, reLoadAds and loadFirstAds walk the DataAds list for adType by queuePositionAds
 * and start a request through loadVastAds, loadYandexInstream or loadAdsAsStub. The loader
 * callbacks flip the per-slot loaded flags, then either build and initialise a manager or write
 * the block off through failLoadedAds. Shared flags such as isAllowPlayAds and adsIsProcessLoading
 * gate every step, so a callback that arrives after teardown ends the block instead of loading
 * more. initDataAds and initializationHandlers must run before loading, and destroyAds undoes all
 * of it.
 */
package nsk.ads.sdk.library.adsmanagment.ads.parent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.OptIn;
import androidx.media3.common.util.UnstableApi;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdError;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsRenderingSettings;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.yandex.mobile.ads.instream.InstreamAd;
import com.yandex.mobile.ads.instream.InstreamAdLoadListener;
import com.yandex.mobile.ads.instream.InstreamAdLoader;
import com.yandex.mobile.ads.instream.InstreamAdRequestConfiguration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;

import nsk.ads.sdk.R;
import nsk.ads.sdk.library.adsmanagment.ads.adpods.AdPodsExoPlayer;
import nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.MidrollVastManager;
import nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.preroll.PrerollVastManager;
import nsk.ads.sdk.library.adsmanagment.data.vast.VastAdsManager;
import nsk.ads.sdk.library.adsmanagment.data.vast.VastView;
import nsk.ads.sdk.library.adsmanagment.data.vast.VastViewInterface;
import nsk.ads.sdk.library.adsmanagment.data.yandex.YandexAdsManager;
import nsk.ads.sdk.library.adsmanagment.data.yandex.player.YPlayerEasy;
import nsk.ads.sdk.library.adsmanagment.data.yandex.view.YandexViews;
import nsk.ads.sdk.library.adsmanagment.integration.IntegrationContractReporter;
import nsk.ads.sdk.library.adsmanagment.loader.AdPodVastInterceptor;
import nsk.ads.sdk.library.adsmanagment.loader.ImaSdkManager;
import nsk.ads.sdk.library.adsmanagment.loader.VastAdLoaderInterface;
import nsk.ads.sdk.library.adsmanagment.loader.VastLoader;
import nsk.ads.sdk.library.common.CollectionsCompat;
import nsk.ads.sdk.library.common.logs.NLog;
import nsk.ads.sdk.library.configurator.NskConfiguration;
import nsk.ads.sdk.library.configurator.data.AdCreativeData;
import nsk.ads.sdk.library.configurator.data.AdLoadParam;
import nsk.ads.sdk.library.configurator.data.AdvertisingEventParams;
import nsk.ads.sdk.library.configurator.data.DataAds;
import nsk.ads.sdk.library.configurator.data.ExtendedEventParams;
import nsk.ads.sdk.library.configurator.data.MonitoringError;
import nsk.ads.sdk.library.configurator.data.MonitoringParams;
import nsk.ads.sdk.library.configurator.enums.AdCategory;
import nsk.ads.sdk.library.configurator.enums.AdType;
import nsk.ads.sdk.library.configurator.enums.TrackerEnum;
import nsk.ads.sdk.library.networking.UrlCaller;
import nsk.ads.sdk.library.utils.ViewVisibilityChecker;

/**
 * NSK VAST ADS COMPONENTS
 * BaseVastManager - class for initialization VAST
 */

public abstract class BaseVastManager implements VastAdLoaderInterface, InstreamAdLoadListener, VastViewInterface {

    /**
     * Media load timeout in milliseconds that initVastVideo passes to setLoadVideoTimeout;
     * PrerollVastManager gets the 6000 ms value on the next line instead.
     */
    public static final int DEFAULT_TIMEOUT_FOR_VAST_MEDIA_LOAD = 4000;
    public static final int PREROLL_TIMEOUT_FOR_VAST_MEDIA_LOAD = 6000;
    protected static final int ADS_AS_STUB_FAKE_ID = -222;
    /**
     * Placeholder block id for stub loads made by loadAdsAsStub; vastPlayingError returns early on
     * it, so no DataAds entry is written off for a stub that fails.
     */
    protected static final int ADS_AS_STUB_FAKE_BLOCK_ID = -111;
    /**
     * Delay in milliseconds before runnableStartAds tries showAds() again after it returned false.
     */
    protected static final int TIMER_DEFAULT_NEXT_ATTEMPT = 100;
    /**
     * Lower bound on availableAdTime in timeLimitCheck, in the same unit as the durations passed
     * there: below 5, no further ad is placed and the loaded manager is dropped.
     */
    protected static final double MIN_AD_LENGTH = 5f;
    /**
     * Limit for reloadAttemptCounter in reLoadAds. Because the test is "<=", counter values 0, 1
     * and 2 pass, so one queue position gets up to three loads before it is skipped.
     */
    protected static final double BAD_ATTEMPT_COUNTER = 2f;
    /**
     * Prefixes for the "error_code" value of ADSERROR events: matchedAdFound appends adId and
     * creativeId, for example "123" and "456" give "Similar_ads_error_123_456", and the IMA prefix
     * is followed by the IMA error number.
     */
    protected static final String SIMILAR_ADS_ERROR_PART = "Similar_ads_error_";
    protected static final String TOO_LONG_AD_ERROR_PART = "Too_long_ad_error_";
    protected static final String IMA_ERROR_PART = "IMAerror_";
    /**
     * Last field of the MonitoringParams built here; vastLoadedError uses "1" when the IMA error
     * message contains "nobanner" and "0" otherwise.
     */
    public static final String NO_ERROR_CODE = "0";
    public static final String ERROR_CODE_NO_BANNER = "1";

    /**
     * Bitrate cap in kbps that initVastVideo hands to setBitrateKbps.
     */
    public static final int VAST_MEDIA_BITRATE_LIMITER = 800;
    /**
     * Media MIME types IMA may choose from; initVastVideo passes a new ArrayList copy of this
     * fixed-size list on each call.
     */
    private static final List<String> VAST_MEDIA_MIME_TYPES =
            Arrays.asList(
                    "video/mp4",
                    "application/x-mpegURL", // M3U
                    "application/vnd.apple.mpegurl", // M3U
                    "video/mp2t" // MPEG
            );
    /**
     * Timing for verifyAdContainerVisibility: each check runs 250 ms after the last, and a problem
     * is reported only on the third failing check, about 750 ms after the first post.
     */
    private static final long INTEGRATION_VISIBILITY_CHECK_DELAY_MS = 250L;
    private static final int INTEGRATION_VISIBILITY_CHECK_MAX_ATTEMPTS = 3;
    /**
     * Delay in milliseconds before attemptLoadAdsAfterShow calls loadAds.
     */
    private static final int DEFAULT_TIME_ATTEMPT_LOAD_NEXT_VAST_ADS = 1000;
    /**
     * Delay in milliseconds before failLoadedAds tries loadAds again after writing off a block.
     */
    private static final int ADS_LOADER_HANDLER_DELAY = 100;
    private static final int LIMIT_FOR_ADS_AS_STUB = 5;
    /**
     * loadAds counts ADPODS attempts in adPodRetryCount. With a limit of 2, attempts 1 and 2 load,
     * and the third call for the same slot ends the block through adBlockFailure.
     */
    private static final int AD_POD_MAX_RETRIES = 2;   // максимум попыток загрузки одного слота ADPODS
    /**
     * Index of the next entry to load in the DataAds list for adType; loadAds and reLoadAds move
     * it past entries that cannot be called, and each request sends it plus one, so index 0 is
     * reported as 1.
     */
    protected final AtomicInteger queuePositionAds = new AtomicInteger();
    /**
     * isFirstStartIma together with shortMode selects the short VAST loader timeout in loadVastAds
     * and reloadVastAds; dropValues sets both flags back to true.
     */
    protected final AtomicBoolean isFirstStartAd = new AtomicBoolean(true);
    protected final AtomicBoolean isFirstStartIma = new AtomicBoolean(true);
    protected final YandexViews yandexViews;
    /**
     * Set to true by sendBlockEndAndContentBeginEvents when the block-end event is sent.
     */
    protected final AtomicBoolean finishingEventWasSent = new AtomicBoolean(false);
    /**
     * Sends tracking URLs for onTrackingUrlExtracted; destroyManagers cancels its scope and sets
     * it to null, and onTrackingUrlExtracted creates a new one when needed.
     */
    private UrlCaller urlCaller;
    /*-------------------------------VARIABLES---------------------------------------*/

    protected Context context;
    /**
     * Player view that prepareVastManager adds the per-slot play containers to.
     */
    protected RelativeLayout vastContainer;
    /**
     * True from a successful VAST load until the ad is consumed, rejected or fails; while true,
     * loadAds starts no new request.
     */
    protected boolean isVastManagerLoaded;
    /**
     * Per-slot play containers taken from each manager's UI; null means prepareVastManager still
     * has to look the container up and attach it.
     */
    protected ViewGroup firstInVastContainer, secondInVastContainer;
    protected VastLoader firstVastLoader, secondVastLoader;
    protected YandexAdsManager firstPlayYandex, secondPlayYandex;
    protected VastAdsManager firstVastAdsManager, secondVastAdsManager;
    /**
     * firstVastLoaded and secondVastLoaded mark which loader holds the latest load and so decide
     * where the next load goes. The PlayManagerReady pair marks the manager setVastManager last
     * prepared, and setVastManager sets only one of that pair to true.
     */
    protected boolean firstVastLoaded;
    protected boolean secondVastLoaded;
    protected boolean firstVastPlayManagerReady;
    protected boolean secondVastPlayManagerReady;
    /**
     * Set by startVastManager when a manager resumes while adsIsNowAllow holds; it raises the spot
     * id in getSpotIdForRequest and gates sendBlockEndAndContentBeginEvents.
     */
    protected boolean isAdStarted = false;
    /** When the VAST loader last started a load; the pauseroll's event logs count from it. */
    protected long startLoadingLong;
    /**
     * While false, startVastManager still resumes the manager but no longer marks the ad as
     * started.
     */
    protected boolean adsIsNowAllow = true;
    protected boolean isYandexManagerLoaded = false;
    protected AdType adType;
    /**
     * Whether CONTENT_BEGIN may still be sent; cleared after the first send or by
     * setUnregistering, and set again by dropValues.
     */
    protected boolean contentBeginEventShouldBeSent = true;
    /**
     * Master switch for the block: loadFirstAds sets it, and the teardown paths and
     * disableAllowPlayAds clear it. Loader callbacks check it to tell a live load from one that
     * arrives after teardown, in which case they call vastAdsHasFinished.
     */
    protected boolean isAllowPlayAds = false;
    /**
     * True while a VAST or Yandex request is in flight. loadAds and reLoadAds start nothing while
     * it holds, and vastLoadedError ignores errors once it is false, so one failed request is
     * handled only once.
     */
    protected boolean adsIsProcessLoading = false;
    /**
     * Spot counter: getSpotIdForRequest derives request spot ids from it, and ADPODS events use it
     * directly for SPOTID.
     */
    protected int spotId = 1;
    protected int firstLoadedCreativesCounter = 0;
    protected int secondLoadedCreativesCounter = 0;
    /**
     * Number of vastAdsRequest calls in this block; reported as the second MonitoringParams field.
     */
    protected int adReqCounter = 0;
    /**
     * Request parameters per slot, filled when that slot's load starts and read back for
     * placeholders and monitoring of its events.
     */
    protected AdvertisingEventParams firstAdvertisingEventParams;
    protected AdvertisingEventParams secondAdvertisingEventParams;
    protected AdvertisingEventParams firstYandexAdvertisingEventParams;
    protected AdvertisingEventParams secondYandexAdvertisingEventParams;
    protected DataAds dataAds;
    /**
     * UPID put into request params and stub URLs; this class only reads it.
     */
    protected String currentUpid = "";
    protected int adsCount = 0;
    /**
     * Load attempts for the current queue position in reLoadAds; reset when timeLimitCheck accepts
     * an ad or when reLoadAds moves to the next position.
     */
    protected int reloadAttemptCounter = 0;
    /**
     * Remaining time budget; timeLimitCheck subtracts each accepted ad's duration from it.
     */
    protected double availableAdTime = 0;
    /**
     * Stub load state: set when loadAdsAsStub starts and moved to "loaded" by vastLoadedSuccess.
     */
    protected boolean adsAsStubLoading = false;
    protected boolean adsAsStubIsLoaded = false;
    /**
     * Media URL each slot is playing, set through setFirstMediaUrl and setSecondMediaUrl and sent
     * in monitoring params.
     */
    protected String firstCurrentMediaUrl = "";
    protected String secondCurrentMediaUrl = "";
    /**
     * Creatives already shown in this block: adStorageContainsThisAdId checks against it, each
     * VastAdsManager receives it, and dropValues empties it.
     */
    protected List<AdCreativeData> adCreativeStorage = new ArrayList<>();
    protected WebView currentWebView;
    /**
     * Main-looper handler and self-reposting runnable that retry showAds; both are created once by
     * initializationHandlerAndRunnableAds.
     */
    protected Handler handlerStartAds;
    protected Runnable runnableStartAds;
    protected boolean isAdsLoaded;
    protected boolean isFirstAdsPlaying;
    /**
     * Yandex request params captured by loadYandexInstream and copied into the slot that
     * onInstreamAdLoaded fills.
     */
    protected AdvertisingEventParams startingYandexAdvertisingParams;
    /**
     * Which Yandex slot setYandexManager last built a manager for; it also selects the params in
     * getExtendedYandexParamsForBaseAdvertisingEvent.
     */
    protected boolean firstYandexReady = false;
    protected boolean secondYandexReady = false;
    /**
     * Category of the entry being loaded or played, taken from the DataAds entry in loadAds and
     * reLoadAds and set to YANDEX by startYandexManager. ADPODS changes container visibility,
     * preloading, XML interception and the spot id used in events.
     */
    protected AdCategory playAdCategory = AdCategory.DEFAULT;
    // ADPODS: true после start() слота, пока не начался запланированный показ (сбрасывается в startVastManager).
    protected boolean adPodsWaitingForSchedule = false;
    // ADPODS chain: переключение на предзагруженный pod отложено до вызова start().
    protected boolean pendingChainedPodStart = false;
    // ADPODS chain: идёт предзагрузка следующего pod'а / предзагрузка завершилась успешно.
    protected boolean chainPreloadActive = false;
    /**
     * Set by vastLoadedSuccess when a chain preload succeeds; cleared with the other chain flags
     * on a preload error and in dropValues.
     */
    protected boolean chainPreloadReady = false;
    /**
     * Данные креативов, которые сохраняются в хранилище после показа
     */
    protected AdCreativeData firstAdCreative = new AdCreativeData("", "");
    /**
     * Each slot's current creative: saveNewAdCreative replaces the object and setFirstMediaUrl or
     * setSecondMediaUrl adds the media URL. vastViewOnNewMediaToSave appends this same object to
     * adCreativeStorage.
     */
    protected AdCreativeData secondAdCreative = new AdCreativeData("", "");
    /**
     * Счётчик ошибок попадания в "Similar ads error"
     */
    protected int matchedCreativesCounter = 0;
    /**
     * ADPODS load attempts for the current slot; reset by loadFirstAds, by a successful ADPODS
     * load and by dropValues.
     */
    private int adPodRetryCount = 0;
    /**
     * Handler on which failLoadedAds posts the next loadAds. It exists only between
     * initializationHandlers and destroyAds, and while it is null a failure ends the block at
     * once.
     */
    private Handler adsLoaderHandler;
    /**
     * Checked by loadAds before starting a load; cleared by vastLoadedSuccess and dropValues.
     */
    private boolean isVastManagerLoading = false;
    private boolean isVastBlocksAvailableFromLoading;
    /**
     * Yandex slot flags, chosen and flipped in onInstreamAdLoaded the same way as the VAST loaded
     * flags.
     */
    private boolean firstYandexLoaded = false;
    private boolean secondYandexLoaded = false;
    /**
     * Set by loadFirstAds; together with isFirstStartIma it selects the short VAST loader timeout.
     */
    private boolean shortMode = false;
    /**
     * Block UID created lazily by getBlockUid; dropValues clears it so the next block gets a new
     * one.
     */
    private String blockUid = "";
    /**
     * Handler used only by the visibility check, so clearing its queue cancels nothing else.
     */
    private final Handler integrationContractHandler = new Handler(Looper.getMainLooper());

    /*----------------------------------------------------------------------*/

    /*----------------------------INIT METHODS-----------------------------------*/

    /*----------------------------------------------------------------------*/

    /**
     * BaseVastManager - constructor for initialization VAST manager
     *
     * @param context       of Application / Activity
     * @param vastContainer RelativeLayout for VAST player
     */
    public BaseVastManager(Context context, RelativeLayout vastContainer, AdType adType, YandexViews yandexViews) {
        this.context = context;
        this.vastContainer = vastContainer;
        this.adType = adType;
        this.yandexViews = yandexViews;
        // Only MidrollVastManager passes true to its loaders; checkFirstVastLoader and
        // checkSecondVastLoader compute the same flag when they recreate a loader.
        boolean isMidRoll = this instanceof MidrollVastManager;
        // Both loaders are created up front and report back to this object, so loads can alternate
        // between them from the first request on.
        firstVastLoader = new VastLoader(context, context.getString(R.string.first), isMidRoll);
        firstVastLoader.setVastAdLoaderInterface(this);
        secondVastLoader = new VastLoader(context, context.getString(R.string.second), isMidRoll);
        secondVastLoader.setVastAdLoaderInterface(this);

        finishingEventWasSent.set(false);
        // Initialises the IMA SDK once per manager and builds the UrlCaller on the shared OkHttp
        // client that onTrackingUrlExtracted uses.
        ImaSdkManager.INSTANCE.initialize(context);
        urlCaller = new UrlCaller(NskConfiguration.getSharedOkHttpClient());
        // Registers this manager with the debug ad-failure hook
        DebugAdFailureHook.register(this);
    }

    /**
     * Subclass hooks: adListEnded and adBlockFailure are called when the queue runs out or a block
     * fails, showAds reports whether it started an ad so runnableStartAds knows to retry, and
     * vastAdsHasFinished is the exit taken when a callback arrives after ads were disallowed.
     */
    public abstract void initializationAds(DataAds dataAds);

    public abstract void adListEnded();

    public abstract void adBlockFailure(AdType adType);

    public abstract String getAdsUrl(DataAds.Ad ad);

    public abstract boolean showAds();

    public abstract void vastAdsHasFinished();

    public abstract void requestPauseVastManager(boolean isFirstVastPlayer);

    public abstract void requestResumeVastManager(boolean isFirstVastPlayer);

    public abstract void pauseCurrentAd();

    public abstract void resumeCurrentAd();

    public abstract void vastAdsIsPlayingNow(boolean isPlaying);

    public abstract void setVastListener(VastAdsManager vastAdsManager);

    public abstract void setYandexListener(YandexAdsManager yandexAdsManager);

    public abstract void setIsBlockPlaying(boolean isPlaying);

    /**
     * These defaults of 0 go into the DUR and PST fields of every request and event param unless a
     * subclass overrides them.
     */
    public int getDurationSec() {
        return 0;
    }

    public int getPstSec() {
        return 0;
    }

    /**
     * ADPODS: длительность окна слота в мс для AdPodVastInterceptor.
     * По умолчанию 0.
     */
    public long getAdPodWindowMs() {
        // loadVastAds builds an AdPodVastInterceptor with this budget for each ADPODS load, so the
        // budget stays 0 unless a subclass overrides this.
        return 0L;
    }

    /**
     * Идёт ли прерывание AdPod. По умолчанию false.
     */
    public boolean isAdPodAborting() {
        // vastPlayingError returns at once when this is true.
        return false;
    }

    /**
     * Хук после переключения на предзагруженный ADPODS pod. По умолчанию ничего не делает.
     */
    public void onAdPodChainSwitched() {
    }

    /*-------------------------------CANCEL-------------------------------------*/

    /**
     * Stop Playing Ad for the Current VastManager View
     *
     * @param currentAdsManager current Playing VastAdsManager
     */
    public void forcedStopPlaying(VastAdsManager currentAdsManager) {
        // Unlike killManagersAndAdViews, only destroys the given manager; its listeners, video
        // player and the slot fields are left as they are.
        currentAdsManager.destroy();
    }

    /**
     * Set destroying protocol Vast SDK components.
     */
    public void destroyAds() {
        // Loaders are dropped first, then managers, then queued handler work is removed before
        // flags are reset, so a pending loadAds or showAds cannot run against the reset state.
        destroyLoaders();
        destroyManagers();
        removeHandlerAndRunnableAds();
        dropValues();
    }

    /**
     * Destroy all managers and their players
     */
    public void killManagersAndAdViews() {
        // Does what destroyManagers does for the players and also kills the video and Yandex
        // players, but keeps urlCaller, the loaders and all flags.
        NLog.printAdsLog("### BaseVastManager.killManagersAndAdViews() time=" + System.currentTimeMillis());
        isAllowPlayAds = false;
        if (firstVastAdsManager != null) {
            firstVastAdsManager.removeListeners();
            firstVastAdsManager.pause();
            firstVastAdsManager.destroy();
            firstVastAdsManager.killVideoPlayer();
            firstVastAdsManager = null;
        }

        if (secondVastAdsManager != null) {
            secondVastAdsManager.removeListeners();
            secondVastAdsManager.pause();
            secondVastAdsManager.destroy();
            secondVastAdsManager.killVideoPlayer();
            secondVastAdsManager = null;
        }

        if (firstPlayYandex != null) {
            firstPlayYandex.stopVideo();
            firstPlayYandex.killYandexPlayer();
            firstPlayYandex = null;
        }

        if (secondPlayYandex != null) {
            secondPlayYandex.stopVideo();
            secondPlayYandex.killYandexPlayer();
            secondPlayYandex = null;
        }
    }

    /*--------------------------------REMOVE LISTENERS----------------------------*/

    /**
     * Stop ads: destroy managers, finish ads and drop values
     */
    public void stopAds() {
        // Loaders and handlers survive, so loadFirstAds can start a new block afterwards;
        // vastAdsHasFinished runs before dropValues, so it still sees this block's flags.
        destroyManagers();
        vastAdsHasFinished();
        dropValues();
    }

    /**
     * Remove All Listeners From All Vast Loaders
     */
    private void destroyLoaders() {
        NLog.printAdsLog("### BaseVastManager.destroyVastLoaders()");

        if (firstVastLoader != null) {
            firstVastLoader.removeListenersAndInterfaces();
            firstVastLoader.removeVastView();
            firstVastLoader = null;
        }
        if (secondVastLoader != null) {
            secondVastLoader.removeListenersAndInterfaces();
            secondVastLoader.removeVastView();
            secondVastLoader = null;
        }
    }

    /**
     * Destroy All Vast/Yandex Managers and the UrlCaller
     */
    private void destroyManagers() {
        NLog.printAdsLog("BaseVastManager.destroyManagers() time=" + System.currentTimeMillis());
        // Cleared first so callbacks that arrive during teardown take their vastAdsHasFinished
        // branch instead of loading more.
        isAllowPlayAds = false;
        if (firstVastAdsManager != null) {
            firstVastAdsManager.removeListeners();
            firstVastAdsManager.pause();
            firstVastAdsManager.destroy();
            firstVastAdsManager = null;
        } else {
            NLog.printAdsLog("### FirstVastAdsManager already killed!");
        }
        if (secondVastAdsManager != null) {
            secondVastAdsManager.removeListeners();
            secondVastAdsManager.pause();
            secondVastAdsManager.destroy();
            secondVastAdsManager = null;
        } else {
            NLog.printAdsLog("### SecondVastAdsManager already killed!");
        }
        if (firstPlayYandex != null) {
            firstPlayYandex.stopVideo();
            firstPlayYandex = null;
        } else {
            NLog.printAdsLog("### FirstPlayYandex already killed!");
        }
        if (secondPlayYandex != null) {
            secondPlayYandex.stopVideo();
            secondPlayYandex = null;
        } else {
            NLog.printAdsLog("### SecondPlayYandex already killed!");
        }
        // Cancels tracking requests still in flight; onTrackingUrlExtracted creates a new caller
        // if tracking URLs come later.
        if (urlCaller != null) {
            urlCaller.cancelScope();
            urlCaller = null;
        }
    }

    /**
     * Drop Values while destroyAll process
     */
    private void dropValues() {
        NLog.printAdsLog("BaseVastManager.dropValues() time=" + System.currentTimeMillis());
        // Cancels visibility checks still pending from verifyAdContainerVisibility.
        integrationContractHandler.removeCallbacksAndMessages(null);
        // Returns the queue, slot flags, counters, creative storage and ADPODS chain flags to
        // their state before loadFirstAds; the two VAST advertising params become null, unlike
        // initDataAds, which sets defaults.
        queuePositionAds.set(0);
        isFirstStartAd.set(true);
        isFirstStartIma.set(true);
        isVastManagerLoaded = false;
        isVastManagerLoading = false;
        isVastBlocksAvailableFromLoading = false;
        adsIsNowAllow = true;
        isAllowPlayAds = false;
        isFirstAdsPlaying = true;
        isAdStarted = false;
        isAdsLoaded = false;
        firstVastLoaded = false;
        secondVastLoaded = false;
        firstVastPlayManagerReady = false;
        secondVastPlayManagerReady = false;
        adsIsProcessLoading = false;
        isYandexManagerLoaded = false;
        firstYandexLoaded = false;
        secondYandexLoaded = false;
        firstYandexReady = false;
        secondYandexReady = false;
        adsCount = 0;
        spotId = 1;
        firstLoadedCreativesCounter = 0;
        secondLoadedCreativesCounter = 0;
        adReqCounter = 0;
        firstAdvertisingEventParams = null;
        secondAdvertisingEventParams = null;
        firstCurrentMediaUrl = "";
        secondCurrentMediaUrl = "";
        blockUid = "";
        adCreativeStorage.clear();
        adPodRetryCount = 0;
        matchedCreativesCounter = 0;
        contentBeginEventShouldBeSent = true;
        pendingChainedPodStart = false;
        adPodsWaitingForSchedule = false;
        // Сбрасываем состояние цепочки ADPODS
        chainPreloadActive = false;
        chainPreloadReady = false;
    }

    /**
     * Remove Handlers and Runnables
     */
    private void removeHandlerAndRunnableAds() {
        NLog.printAdsLog("BaseVastManager.removeHandlerAndRunnableAds() time=" + System.currentTimeMillis());
        try {
            // The start runnable is removed but the handler is kept; adsLoaderHandler is set to
            // null, so failLoadedAds afterwards ends the block instead of posting a retry.
            if (handlerStartAds != null && runnableStartAds != null) {
                handlerStartAds.removeCallbacks(runnableStartAds);
            }

            if (adsLoaderHandler != null) {
                adsLoaderHandler.removeCallbacksAndMessages(null);
                adsLoaderHandler = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Remove all views from the play containers
     */
    public void clearAllViewsInVastContainer() {
        // Empties the slot containers and forgets them, so the next prepareVastManager looks them
        // up and adds them again; unlike tearDownAdPodSide, the containers are not removed from
        // vastContainer here.
        if (firstInVastContainer != null) {
            firstInVastContainer.removeAllViews();
            firstInVastContainer = null;
        }

        if (secondInVastContainer != null) {
            secondInVastContainer.removeAllViews();
            secondInVastContainer = null;
        }
    }

    /*-------------------------------------REFRESH---------------------------------*/

    /**
     * Отключает отправку события CONTENT_BEGIN.
     */
    public void setUnregistering() {
        contentBeginEventShouldBeSent = false;
    }

    public void setVastViewInterface(VastView view) {
        // setVastManager calls this for every loaded view so the view's callbacks (new media,
        // similar ads, pod errors) reach this manager.
        view.setVastViewInterface(this);
    }

    /**
     * Add the play container of the ready VastAdsManager to the main container and start it
     *
     * @param isFirstReady  true value for FirstVastManager
     * @param isSecondReady true value for SecondVastManager
     */
    public void prepareVastManager(boolean isFirstReady, boolean isSecondReady) {
        NLog.printAdsLog("BaseVastManager.prepareVastManager(" + isFirstReady + ", " + isSecondReady + ") time=" + System.currentTimeMillis());
        NLog.printAdsLog("### CHILDREN in MAIN container --> " + vastContainer.getChildCount());
        // The first slot wins when both flags are true. A container is looked up and added only
        // while its field is null, so a repeat call for the same slot just starts its manager
        // again.
        if (isFirstReady) {
            if (firstInVastContainer == null) {
                NLog.printAdsLog(">>> firstInVastContainer == null");
                firstInVastContainer = (ViewGroup) firstVastAdsManager.getVastUiContainer().findViewById(R.id.first_container);
                if (firstInVastContainer == null) {
                    NLog.printAdsLog(">>> ERROR: firstInVastContainer not ready!");
                    NLog.printAdsLog("initializationsAdsLogic first");
                    // Returns without starting anything when the container id is missing from the
                    // manager's UI.
                    return;
                }
                // For ADPODS the first container starts hidden until showViewAfterAdResumed
                // reveals it; the second container always starts hidden.
                firstInVastContainer.setVisibility(playAdCategory == AdCategory.ADPODS ? View.INVISIBLE : View.VISIBLE);
                if (firstInVastContainer.getLayoutParams() == null) {
                    // With no layout params on the child, vastContainer's own params object gets
                    // CENTER_IN_PARENT added and is reused for the child.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vastContainer.getLayoutParams();
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    vastContainer.addView(firstInVastContainer, layoutParams);
                } else {
                    vastContainer.addView(firstInVastContainer);
                }
            }
            NLog.printAdsLog("### CHILDREN in FIRST container --> " + firstInVastContainer.getChildCount());
            startAdsManager(true);
        } else if (isSecondReady) {
            if (secondInVastContainer == null) {
                // The second container is searched from the root view of the manager's UI, not
                // from the UI view itself.
                secondInVastContainer = (ViewGroup) secondVastAdsManager.getVastUiContainer().getRootView().findViewById(R.id.second_container);
                if (secondInVastContainer == null) {
                    NLog.printAdsLog(">>> ERROR: secondInVastContainer not ready!");
                    NLog.printAdsLog("initializationsAdsLogic first");
                    return;
                }
                secondInVastContainer.setVisibility(View.INVISIBLE);
                if (secondInVastContainer.getLayoutParams() == null) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vastContainer.getLayoutParams();
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    vastContainer.addView(secondInVastContainer, layoutParams);
                } else {
                    vastContainer.addView(secondInVastContainer);
                }
            } else if (vastContainer.getChildCount() == 1) {
                NLog.printAdsLog(">>> secondInVastContainer NOT null");
            }
            NLog.printAdsLog(">>> CHILDREN in SECOND container --> " + secondInVastContainer.getChildCount());
            startAdsManager(false);
        }
    }

    /**
     * Start the ready VastAdsManager. For ADPODS waits for the scheduled playback
     * and performs a deferred switch to the preloaded pod.
     *
     * @param isFirst true value for FirstVastManager
     */
    private void startAdsManager(boolean isFirst) {
        // start() runs for the chosen slot first; for ADPODS only the first start after
        // startVastManager sets the waiting flag and may run a deferred chain switch, and later
        // starts skip both until startVastManager clears the flag.
        if (isFirst) {
            firstVastAdsManager.start();
        } else {
            secondVastAdsManager.start();
        }
        if (playAdCategory == AdCategory.ADPODS && !adPodsWaitingForSchedule) {
            adPodsWaitingForSchedule = true;
            NLog.printAdsLog("### ADPODS Phase 1: start() called, waiting for scheduled playback");
            if (pendingChainedPodStart) {
                pendingChainedPodStart = false;
                NLog.printSctePublic(">>> AdPod CHAIN: preloaded pod ready, deferred switch");
                switchToPreloadedAdPod();
            }
        }
    }

    public void attemptLoadAdsAfterShow() {
        NLog.printAdsLog("BaseVastManager.attemptLoadAdsAfterShow() time=" + System.currentTimeMillis());
        // Posts on a new main-looper Handler, which removeHandlerAndRunnableAds does not cancel;
        // when it fires, loadAds checks dataAds and its flags again.
        new Handler(Looper.getMainLooper()).postDelayed(this::loadAds, DEFAULT_TIME_ATTEMPT_LOAD_NEXT_VAST_ADS);
    }

    /*---------------------------------INIT LISTENERS----------------------------------*/

    /**
     * Send InstreamAd to the Yandex Player
     *
     * @param instreamAd prepared InstreamAd (1 AdBreak)
     */
    private void preloadYandexAds(InstreamAd instreamAd) {
        NLog.printAdsLog("BaseVastManager.preloadYandexAds(InstreamAd instreamAd) time=" + System.currentTimeMillis());
        // The Yandex manager must exist before initYandexVideo attaches the listener and prepares
        // video on the slot marked ready.
        setYandexManager(instreamAd);
        initYandexVideo();
    }

    /**
     * Set Listener for the ready YandexAdsManager and prepare video
     */
    private void initYandexVideo() {
        NLog.printAdsLog("BaseVastManager.initYandexVideo() time=" + System.currentTimeMillis());
        setYandexListener();
        // prepareVideo runs only on the slot setYandexManager built; the first slot wins if both
        // flags are true.
        if (firstYandexReady) {
            firstPlayYandex.prepareVideo();
        } else if (secondYandexReady) {
            secondPlayYandex.prepareVideo();
        }
    }

    /**
     * Set Listener for the loaded YandexAdsManager
     */
    private void setYandexListener() {
        if (firstYandexLoaded) {
            setYandexListener(firstPlayYandex);
        } else if (secondYandexLoaded) {
            setYandexListener(secondPlayYandex);
        }
    }

    /**
     * Create a YPlayerEasy (View for Ad)
     * And YandexManager
     */
    @OptIn(markerClass = UnstableApi.class)
    private void setYandexManager(InstreamAd instreamAd) {
        NLog.printAdsLog("BaseVastManager.setYandexManager(InstreamAd instreamAd) time=" + System.currentTimeMillis());
        // Does nothing unless onInstreamAdLoaded set isYandexManagerLoaded. The first slot gets
        // manager id 0 and the second id 1, and only one ready flag stays true.
        if (isYandexManagerLoaded) {
            if (firstYandexLoaded) {
                YPlayerEasy yandexPlayer = new YPlayerEasy(context, yandexViews.getFirstYandexInstreamView(), context.getString(R.string.first));
                yandexPlayer.createYandexAdPlayer();
                firstPlayYandex = new YandexAdsManager(yandexPlayer, instreamAd, 0);
                firstYandexReady = true;
                secondYandexReady = false;
            } else if (secondYandexLoaded) {
                YPlayerEasy yandexPlayer = new YPlayerEasy(context, yandexViews.getSecondYandexInstreamView(), context.getString(R.string.second));
                yandexPlayer.createYandexAdPlayer();
                secondPlayYandex = new YandexAdsManager(yandexPlayer, instreamAd, 1);
                firstYandexReady = false;
                secondYandexReady = true;
            }
        }
    }

    /*-------------------------------------MANAGERS---------------------------------*/

    /**
     * Pause VastAdsManager. For example for Yandex Ads
     *
     * @param first  true value for FirstVastManager
     * @param second true value for SecondVastManager
     */
    public void pauseVastManager(boolean first, boolean second) {
        // The first flag wins and both false does nothing; the chosen manager must exist, or the
        // call throws a NullPointerException.
        if (first) {
            firstVastAdsManager.pause();
        } else if (second) {
            secondVastAdsManager.pause();
        }
    }

    /**
     * Resume YandexAdsManager
     *
     * @param first  true value for FirstYandexManager
     * @param second true value for SecondYandexManager
     */
    public void resumeYandexManager(boolean first, boolean second) {
        if (first) {
            firstPlayYandex.resumeVideo();
            // The subclass is told an ad is playing again after either slot resumes.
            vastAdsIsPlayingNow(true);
        } else if (second) {
            secondPlayYandex.resumeVideo();
            vastAdsIsPlayingNow(true);
        }
    }

    /**
     * Pause YandexAdsManager
     *
     * @param first  true value for FirstYandexManager
     * @param second true value for SecondYandexManager
     */
    public void pauseYandexManager(boolean first, boolean second) {
        if (first) {
            firstPlayYandex.pauseVideo();
        } else if (second) {
            secondPlayYandex.pauseVideo();
        }
    }

    /**
     * Start YandexAdsManager. Play Video. Set nowPlaying to true
     *
     * @param first  true value for FirstYandexManager
     * @param second true value for SecondYandexManager
     */
    public void startYandexManager(boolean first, boolean second) {
        NLog.printAdsLog("BaseVastManager.startYandexManager(" + first + ", " + second + ") time=" + System.currentTimeMillis());
        // Switching the category to YANDEX makes later event params use the params' own spot id
        // and keeps vastPlayingError's ADPODS checks from applying.
        playAdCategory = AdCategory.YANDEX;
        if (first) {
            setYandexAdsNowPlaying(firstPlayYandex, true);
            firstPlayYandex.playVideo();
        } else if (second) {
            setYandexAdsNowPlaying(secondPlayYandex, true);
            secondPlayYandex.playVideo();
        }
    }

    /**
     * VastView sends a new creative to save in the storage
     *
     * @param creativeUrl         url of the creative
     * @param isCallFromFirstVast is first Vast Manager
     */
    @Override
    public void vastViewOnNewMediaToSave(String creativeUrl, boolean isCallFromFirstVast) {
        // A new creative resets the similar-ads counter, so matchedAdFound fails a block only on
        // two matches with no new creative between them. The slot's creative object itself is
        // stored, not a copy.
        matchedCreativesCounter = 0;
        if (isCallFromFirstVast) {
            adCreativeStorage.add(firstAdCreative);
        } else {
            adCreativeStorage.add(secondAdCreative);
        }
        NLog.printAdsLog("### Saved Storage: " + adCreativeStorage);
    }

    /**
     * VastView found an ad similar to an already shown one
     *
     * @param isCallFromFirstVast is first Vast Manager
     */
    @Override
    public void vastViewOnSimilarAds(boolean isCallFromFirstVast) {
        // Takes the current Ad from the reporting slot's manager and passes it on with the
        // similar-ads prefix.
        VastAdsManager manager = isCallFromFirstVast ? firstVastAdsManager : secondVastAdsManager;
        Ad currentAd = manager.getCurrentAdFromManager();
        matchedAdFound(isCallFromFirstVast, currentAd, SIMILAR_ADS_ERROR_PART);
    }

    @Override
    public void vastViewOnAdPodFatalError(String message, String url) {
        // Only logs by default; subclasses can override it.
        NLog.printAdsLog("### vastViewOnAdPodFatalError ignored (not a midroll AdPod), url=" + url);
    }

    /**
     * Is the ad already present in the creative storage
     *
     * @param ad ad to check
     * @return true if an ad with the same adId and creativeId was stored
     */
    public boolean adStorageContainsThisAdId(Ad ad) {
        // A match needs both adId and creativeId equal, compared with Objects.equals, so null ids
        // match null ids; an empty storage gives false.
        String adId = ad.getAdId();
        String creativeId = ad.getCreativeId();
        for (AdCreativeData data : adCreativeStorage) {
            NLog.printAdsLog(">>> Stored Ids: " + data.getAdId() + ", " + data.getCreativeId());
            NLog.printAdsLog(">>> NEW Ids   : " + adId + ", " + creativeId);
            NLog.printAdsLog(">>> Title     : " + ad.getTitle());
            if (Objects.equals(data.getAdId(), adId) && Objects.equals(data.getCreativeId(), creativeId)) {
                return true;
            }
        }
        return false;
    }

    public void saveNewAdCreative(boolean isCallFromFirstVast, Ad ad) {
        if (isCallFromFirstVast) {
            // A new object replaces the slot's creative, so entries already added to
            // adCreativeStorage keep their ids; the media URL is added later by setFirstMediaUrl
            // or setSecondMediaUrl.
            firstAdCreative = new AdCreativeData(ad.getAdId(), ad.getCreativeId());
        } else {
            secondAdCreative = new AdCreativeData(ad.getAdId(), ad.getCreativeId());
        }
    }

    /**
     * Similar ad found. Check it.
     * First match -> reload, repeated match -> failLoaded
     *
     * @param isCallFromFirstVast isFirst
     * @param currentAd           currentPlaying/loading AdCreative info
     * @param errorCode           error type
     */
    public void matchedAdFound(boolean isCallFromFirstVast, @NonNull Ad currentAd, String errorCode) {

        // Counter trace: a first match makes it 1, which is below 2, so the entry reloads; the
        // next match makes it 2, which resets it to 0 and writes the block off.
        matchedCreativesCounter++;
        NLog.printAdsLog("### MatchedAdFound, first? " + isCallFromFirstVast + ", " + currentAd.getAdId() + ", " + currentAd.getCreativeId());
        MonitoringParams monitoringParams = null;
        // Monitoring comes from whichever slot is play-ready, first preferred, which may differ
        // from the reporting slot; with neither ready it stays null.
        if (firstVastPlayManagerReady && firstVastAdsManager != null) {
            monitoringParams = getAdsManagerCurrentAdParams(currentAd, true);
        } else if (secondVastPlayManagerReady && secondVastAdsManager != null) {
            monitoringParams = getAdsManagerCurrentAdParams(currentAd, false);
        }
        ExtendedEventParams extendedParamsForSend = getExtendedParamsForBaseAdvertisingEvent(isCallFromFirstVast);
        extendedParamsForSend.setParamsForAppend(CollectionsCompat.mapOf("error_code", SIMILAR_ADS_ERROR_PART + currentAd.getAdId() + "_" + currentAd.getCreativeId()));
        NskConfiguration.sendEventWithExtraParams(TrackerEnum.ADSERROR, extendedParamsForSend, monitoringParams);
        if (isAllowPlayAds) {
            adsIsProcessLoading = false;
            isVastManagerLoaded = false;
            // Reopens the slot that just loaded: firstVastLoaded true becomes false with
            // secondVastLoaded true, so reloadVastAds loads into the first loader again.
            invertVastLoadersState();
            // The entry at the current queue position is requested again; with no entry there, the
            // block finishes.
            DataAds.Ad currentNotPlayedAd = dataAds.getAd(adType, queuePositionAds.get());

            // Первое совпадение - перезагружаем, повторное - считаем блок проваленным
            if (currentNotPlayedAd != null) {
                if (matchedCreativesCounter < 2) {
                    NLog.printAdsLog("### MatchedAdFound RELOAD");
                    reloadVastAds(currentNotPlayedAd.getVastId(), getAdsUrl(currentNotPlayedAd), currentNotPlayedAd.getBlockId(), currentNotPlayedAd.getSellerId());
                } else {
                    matchedCreativesCounter = 0;
                    failLoadedAds(currentNotPlayedAd.getBlockId());
                }
            } else {
                vastAdsHasFinished();
            }
        } else {
            vastAdsHasFinished();
        }
    }

    /**
     * Считать потерянные блоки как проигранные во избежание пустых повторений
     *
     * @param blockId vast id
     */
    public void failLoadedAds(int blockId) {
        NLog.printAdsLog("BaseVastManager.failLoadedAds(" + blockId + ") time=" + System.currentTimeMillis());
        // Looks the entry up by blockId and zeroes its available count through zeroCountAvailable,
        // so the same block is not tried again in this pass.
        DataAds.Ad ad = dataAds.getAd(adType, blockId);
        if (ad != null) {
            ad.zeroCountAvailable();
        }
        // Если в очереди еще остались рекламы
        if (adsLoaderHandler != null && isAdArrayHaveAvailableAds()) {
            // Another load is tried 100 ms later only while the handler exists and DataAds still
            // reports available entries; otherwise the list ends and the block is reported failed,
            // in that order.
            adsLoaderHandler.postDelayed(this::loadAds, ADS_LOADER_HANDLER_DELAY);
        } else {
            adListEnded();
            adBlockFailure(adType);
        }
    }

    /*-------------------------------OTHER METHODS-----------------------------------*/
    /**
     * REQUIRED!!! Preparing Ads Managers Using -> AdsRenderingSettings
     * Create or Update VastAdsManager
     *
     * @param loadedVastView - ready VAST View
     * @param adsManager     - ready AdsManager
     */
    private void preloadVastAds(VastView loadedVastView, AdsManager adsManager, int blockId) {
        NLog.printAdsLog("BaseVastManager.preloadVastAds(VastView " + loadedVastView.getName() + ", AdsManager, " + blockId
                + ") time=" + System.currentTimeMillis());
        // ADPODS: для воспроизведения используется AdPodsExoPlayer
        if (playAdCategory == AdCategory.ADPODS) {
            // Switches the view to AdPodsExoPlayer before the manager is built, so the manager
            // created in setVastManager plays through it.
            loadedVastView.enableAdPodsMode(new AdPodsExoPlayer(context, loadedVastView.getName()));
            NLog.printAdsLog("BaseVastManager: AdPodsExoPlayer enabled for ADPODS");
        }
        // setVastManager must run first because the ready flags it sets decide which manager
        // initVastVideo configures.
        setVastManager(loadedVastView, adsManager, blockId);
        // Инициализация с нашим AdsRenderingSettings + установка на определенный VastAdsManager
        initVastVideo(loadedVastView.getName());
    }

    /**
     * REQUIRED! Init AdsRenderingSettings for VastManager
     *
     * @param loaderName VAST loader name ("first" or "second")
     */
    private void initVastVideo(String loaderName) {
        // Timeout trace: a PrerollVastManager gets 6000 ms, every other subclass 4000 ms.
        boolean isPreroll = this instanceof PrerollVastManager;
        int useTimeout = isPreroll ? PREROLL_TIMEOUT_FOR_VAST_MEDIA_LOAD : DEFAULT_TIMEOUT_FOR_VAST_MEDIA_LOAD;
        NLog.printAdsLog("BaseVastManager.initVastVideo() time=" + System.currentTimeMillis());
        setVastListener();
        AdsRenderingSettings adsRenderingSettings = ImaSdkFactory.getInstance().createAdsRenderingSettings();
        // ADPODS: включаем предзагрузку медиа
        adsRenderingSettings.setEnablePreloading(playAdCategory == AdCategory.ADPODS);
        adsRenderingSettings.setEnableCustomTabs(false);
        adsRenderingSettings.setBitrateKbps(VAST_MEDIA_BITRATE_LIMITER);
        adsRenderingSettings.setMimeTypes(new ArrayList<>(VAST_MEDIA_MIME_TYPES));
        adsRenderingSettings.setLoadVideoTimeout(useTimeout);
        // Only the manager setVastManager marked ready is initialised; with neither flag set
        // nothing is initialised.
        if (firstVastPlayManagerReady) {
            firstVastAdsManager.init(adsRenderingSettings);
        } else if (secondVastPlayManagerReady) {
            secondVastAdsManager.init(adsRenderingSettings);
        }
    }

    /**
     * REQUIRED! Set Listener for Current VastAdsManager
     */
    private void setVastListener() {
        if (firstVastPlayManagerReady) {
            setVastListener(firstVastAdsManager);
        } else if (secondVastPlayManagerReady) {
            setVastListener(secondVastAdsManager);
        }
    }

    /**
     * Create VastAdsManager or Update all Saved info (including DynView)
     *
     * @param loadedVastView   - designed VastView
     * @param adsManager       - prepared AdsManager (not initialization!!!)
     * @param loadedVastViewId - id to load in current VastAdsManager
     */
    private void setVastManager(VastView loadedVastView, AdsManager adsManager, int loadedVastViewId) {
        NLog.printAdsLog("### is isVastManagerLoaded ? " + isVastManagerLoaded + ", is firstVastLoaded ? " + firstVastLoaded + ", is secondVastLoaded ? " + secondVastLoaded);
        // A null AdsManager is only logged, and the manager is still created or updated with it.
        if (adsManager == null) {
            NLog.printAdsLog(">>> ALARM!!! AdsManager == null !!!");
        }
        // Reuses an existing slot manager by swapping its AdsManager, id and saved view, and
        // creates one only when the field is null; the loaded flag vastLoadedSuccess just set
        // picks the slot.
        if (isVastManagerLoaded) {
            if (firstVastLoaded) {
                if (firstVastAdsManager == null) {
                    firstVastAdsManager = new VastAdsManager(loadedVastView, adsManager, loadedVastViewId, adCreativeStorage);
                } else {
                    firstVastAdsManager.removeAdsManager();
                    firstVastAdsManager.setAdsManager(adsManager);
                    firstVastAdsManager.setAdsManagerId(loadedVastViewId);
                    firstVastAdsManager.updateSavedAds(loadedVastView, adCreativeStorage);
                }
                firstVastPlayManagerReady = true;
                secondVastPlayManagerReady = false;
                NLog.printAdsLog(">>> setVastManager: firstVastPlayManagerReady");
            } else if (secondVastLoaded) {
                if (secondVastAdsManager == null) {
                    secondVastAdsManager = new VastAdsManager(loadedVastView, adsManager, loadedVastViewId, adCreativeStorage);
                } else {
                    secondVastAdsManager.removeAdsManager();
                    secondVastAdsManager.setAdsManager(adsManager);
                    secondVastAdsManager.setAdsManagerId(loadedVastViewId);
                    secondVastAdsManager.updateSavedAds(loadedVastView, adCreativeStorage);
                }
                firstVastPlayManagerReady = false;
                secondVastPlayManagerReady = true;
                NLog.printAdsLog(">>> setVastManager: secondVastPlayManagerReady");
            } else {
                NLog.printAdsLog(">>> ALARM!!! Nobody is ready!");
            }
        } else {
            NLog.printAdsLog(">>> ALARM!!! VastManager NOT Loaded!");
        }

        // The view is registered even when no manager was set above.
        setVastViewInterface(loadedVastView);
    }

    /**
     * Set YandexAdsManager nowPlaying flag
     *
     * @param currentAdsManager - current Yandex Manager
     * @param playing           - value for managers NowPlaying
     */
    public void setYandexAdsNowPlaying(YandexAdsManager currentAdsManager, boolean playing) {
        // Null-safe, so it can be called for a slot whose Yandex manager was never built.
        if (currentAdsManager != null) {
            currentAdsManager.setAdsNowPlaying(playing);
        }
    }

    /**
     * Resume the ready VastAdsManager and mark the ad as started
     *
     * @param isFirsVastAdsManager - true FirsVastManager is playing now
     * @param isSecondVastAdsManager - true SecondVastManager is playing now
     */
    public void startVastManager(boolean isFirsVastAdsManager, boolean isSecondVastAdsManager) {
        NLog.printAdsLog("BaseVastManager.startVastManager(" + isFirsVastAdsManager + ", " + isSecondVastAdsManager + ") time=" + System.currentTimeMillis());
        if (isFirsVastAdsManager) {
            // Снимаем флаг ожидания запланированного показа ADPODS
            adPodsWaitingForSchedule = false;
            firstVastAdsManager.resume();
            // When ads are no longer allowed, the manager still resumes but isAdStarted keeps its
            // value.
            if (adsIsNowAllow) {
                isAdStarted = true;
            }
        } else if (isSecondVastAdsManager) {
            adPodsWaitingForSchedule = false;
            secondVastAdsManager.resume();
            if (adsIsNowAllow) {
                isAdStarted = true;
            }
        }
    }

    public void setFirstMediaUrl(String foundedUrl) {
        // Also changes the creative object that vastViewOnNewMediaToSave may add to storage.
        firstCurrentMediaUrl = foundedUrl;
        firstAdCreative.setMediaUrl(foundedUrl);
    }

    public void setSecondMediaUrl(String foundedUrl) {
        secondCurrentMediaUrl = foundedUrl;
        secondAdCreative.setMediaUrl(foundedUrl);
    }

    /**
     * VAST LOADER START LOAD
     */
    @Override
    public void sayLoadStarted() {
        // Start time of the latest VAST load, kept for timing logs.
        startLoadingLong = System.currentTimeMillis();
        NLog.printAdsLog(">>> BaseVastManager, says: LoadStarted!!!");
    }

    /**
     * Vast Ads Reload Next Ad if something went wrong with actual data
     */
    public void reLoadAds() {
        NLog.printAdsLog("BaseVastManager.reLoadAds() time=" + System.currentTimeMillis());
        NLog.printAdsLog("isAllowPlayAds = " + isAllowPlayAds + ", adsIsProcessLoading = " + adsIsProcessLoading);
        // Retry path for the current queue position; unlike loadAds it does not check
        // isVastManagerLoaded or isVastManagerLoading, and it limits tries with
        // reloadAttemptCounter instead of adPodRetryCount.
        if (isAllowPlayAds && !adsIsProcessLoading) {
            int adsListSize = dataAds.getAdListSize(adType);

            if (adsListSize > 0 && queuePositionAds.get() < adsListSize
                    && isAdArrayHaveAvailableAds()) {
                DataAds.Ad ad = dataAds.getAd(adType, queuePositionAds.get());
                if (ad != null) {
                    if (ad.provideOneCall()) {
                        // Trace: counter values 0, 1 and 2 each start a load and increment it; at
                        // 3 the check fails and the position is skipped below.
                        if (reloadAttemptCounter <= BAD_ATTEMPT_COUNTER) {
                            reloadAttemptCounter++;
                            playAdCategory = ad.getCategory();
                            switch (ad.getCategory()) {
                                case DEFAULT:
                                    loadVastAds(getAdsUrl(ad), ad.getVastId(), ad.getBlockId(), ad.getSellerId());
                                    break;
                                case ADPODS:
                                    loadVastAds(getAdsUrl(ad), ad.getVastId(), ad.getBlockId(), ad.getSellerId());
                                    break;
                                case YANDEX:
                                    loadYandexInstream(getAdsUrl(ad), ad.getVastId(), ad.getBlockId(), ad.getSellerId());
                                    break;
                            }
                            // A started load ends the pass; the result comes back through the
                            // loader callbacks.
                            return;
                        }
                    }
                    // The position is skipped when provideOneCall() is false or the attempts are
                    // used up; the counter restarts for the next position, and the search repeats
                    // only while DataAds reports available entries.
                    queuePositionAds.getAndIncrement();
                    if (isAdArrayHaveAvailableAds()) {
                        reloadAttemptCounter = 0;
                        reLoadAds();
                    }
                }
            } else {
                // Reached when the list is empty, the position is past its end, or no entries
                // remain available.
                adListEnded();
            }
        }
    }

    /**
     * Load Ads From DataAds List (if it available).
     * Recursive process from first to last DataAds.Ad element
     */
    public void loadAds() {
        NLog.printAdsLog("BaseVastManager.loadAds() time=" + System.currentTimeMillis() + ", queuePositionAds = " + queuePositionAds.get());
        NLog.printAdsLog("isVastManagerLoaded = " + isVastManagerLoaded + ", isYandexManagerLoaded = " + isYandexManagerLoaded
                + ", isVastManagerLoading = " + isVastManagerLoading + ", isAllowPlayAds = " + isAllowPlayAds + ", adsIsProcessLoading = "
                + adsIsProcessLoading);
        // Nothing happens unless dataAds is set, no VAST or Yandex manager is loaded or loading,
        // ads are allowed and no request is in flight.
        if (dataAds != null) {
            // Если нет VastManager'a или YandexManager'a - загружаем
            if (!isVastManagerLoaded && !isYandexManagerLoaded && !isVastManagerLoading) {
                if (isAllowPlayAds && !adsIsProcessLoading) {
                    // Если есть куда грузить
                    int adListSize = dataAds.getAdListSize(adType);
                    if (adListSize > 0 && queuePositionAds.get() < adListSize
                            && isAdArrayHaveAvailableAds()) {

                        DataAds.Ad ad = dataAds.getAd(adType, queuePositionAds.get());
                        if (ad != null) {

                            if (ad.provideOneCall()) {
                                // The category is stored before loading because loadVastAds and
                                // preloadVastAds read it to set up ADPODS handling.
                                playAdCategory = ad.getCategory();
                                switch (ad.getCategory()) {
                                    case DEFAULT:
                                        loadVastAds(getAdsUrl(ad), ad.getVastId(), ad.getBlockId(), ad.getSellerId());
                                        break;
                                    case ADPODS:
                                        // Число попыток загрузки одного слота ограничено AD_POD_MAX_RETRIES
                                        int podAttempt = ++adPodRetryCount;
                                        if (podAttempt > AD_POD_MAX_RETRIES) {
                                            NLog.printSctePublic(">>> AdPod REJECT after " + podAttempt
                                                    + " attempts. Giving up on slot.");
                                            // Снимаем флаги цепочки ADPODS и завершаем блок с ошибкой
                                            pendingChainedPodStart = false;
                                            chainPreloadActive = false;
                                            adListEnded();
                                            adBlockFailure(adType);
                                            break;
                                        }
                                        NLog.printSctePublic(">>> AdPod attempt " + podAttempt
                                                + "/" + AD_POD_MAX_RETRIES);
                                        loadVastAds(getAdsUrl(ad), ad.getVastId(), ad.getBlockId(), ad.getSellerId());
                                        break;
                                    case YANDEX:
                                        loadYandexInstream(getAdsUrl(ad), ad.getVastId(), ad.getBlockId(), ad.getSellerId());
                                        break;
                                    default:
                                        // An unlisted category calls loadAds again for the same
                                        // position.
                                        loadAds();
                                        break;
                                }
                            } else {
                                // Если этот URL уже вызывали - идем к следующему
                                queuePositionAds.getAndIncrement();

                                if (isAdArrayHaveAvailableAds()) {
                                    // Следующая попытка найти повод загрузить рекламу.
                                    loadAds();
                                }
                            }
                        }
                    } else {
                        adListEnded();
                    }
                }
            }
        }
    }

    /**
     * Load the first ads of the block
     *
     * @param shortMode use the short VAST loader timeout for the first IMA start
     */
    public void loadFirstAds(boolean shortMode) {
        // Resets the ADPODS attempts and the available counts for adType and allows ads before
        // loading; initDataAds must have run, or only an ADSERROR event with the spot id and spot
        // type is sent.
        adPodRetryCount = 0;
        this.shortMode = shortMode;
        if (dataAds != null) {
            isAllowPlayAds = true;
            isFirstAdsPlaying = true;
            dataAds.resetAdTypeCountAvailable(adType);
            loadAds();
        } else {
            NLog.printAdsLog("BaseVastManager.loadFirstAds() with NULL dataAds!");
            ExtendedEventParams extendedParamsForSend = new ExtendedEventParams();
            extendedParamsForSend.setParamsForAppend(CollectionsCompat.mapOf("error_message", "NULL dataAds"));
            extendedParamsForSend.setParamsForPlaceholder(CollectionsCompat.mapOf(
                    "\\{\\{SPOTID\\}\\}", String.valueOf(spotId),
                    "\\{\\{SPOT_TYPE\\}\\}", adType.getAdType()));
            NskConfiguration.sendEventWithExtraParams(TrackerEnum.ADSERROR, extendedParamsForSend, null);
        }
    }

    public void loadYandexInstream(String adsUrl, int vastId, int vastBlockId, int sellerId) {
        NLog.printAdsLog("BaseVastManager.loadYandexInstream(" + adsUrl + ") time=" + System.currentTimeMillis());
        // One traceId is shared by the request event and the captured params so both can be
        // matched; Yandex loads always use the default loader timeout in their params.
        String traceId = generateTraceId();
        AdLoadParam loadParam = new AdLoadParam(vastId, adsUrl, getBlockUid(), vastBlockId, adType, getSpotIdForRequest(), sellerId,
                queuePositionAds.get() + 1, currentUpid, NskConfiguration.getContentCategory(),
                NskConfiguration.getContentTheme(), getPstSec(), getDurationSec(), NskConfiguration.getDefaultVastLoaderTimeout(), traceId);
        isVastBlocksAvailableFromLoading = true;
        adsIsProcessLoading = true;
        // A new InstreamAdLoader per request with this object as listener; the result arrives in
        // onInstreamAdLoaded or onInstreamAdFailedToLoad.
        InstreamAdLoader instreamAdLoader = new InstreamAdLoader(context);
        instreamAdLoader.setInstreamAdLoadListener(this);
        InstreamAdRequestConfiguration adRequestConfiguration =
                new InstreamAdRequestConfiguration.Builder(adsUrl).build();
        instreamAdLoader.loadInstreamAd(context, adRequestConfiguration);

        NskConfiguration.sendAdRequestNoWrapperEvent(loadParam);

        // Captured here and copied into a slot only once onInstreamAdLoaded picks that slot.
        startingYandexAdvertisingParams = new AdvertisingEventParams(vastId, adsUrl, getBlockUid(), getSpotIdForRequest(),
                sellerId, vastBlockId, currentUpid, getDurationSec(), getPstSec(), traceId);
    }

    /**
     * Load Ads with Ads urls From DataAds List (if it available)
     */
    public void loadVastAds(String adsUrl, int vastId, int vastBlockId, int sellerId) {
        // Recreates loaders removed by destroyLoaders or tearDownAdPodSide before they are used
        // below.
        checkFirstVastLoader();
        checkSecondVastLoader();
        // ADPODS: ограничиваем VAST окном слота, для остальных категорий интерцептор снимаем
        if (playAdCategory == AdCategory.ADPODS) {
            long budgetMs = getAdPodWindowMs();
            firstVastLoader.setVastXmlInterceptor(new AdPodVastInterceptor(budgetMs));
            secondVastLoader.setVastXmlInterceptor(new AdPodVastInterceptor(budgetMs));
        } else {
            firstVastLoader.setVastXmlInterceptor(null);
            secondVastLoader.setVastXmlInterceptor(null);
        }
        NLog.printAdsLog("BaseVastManager.loadVastAds(" + adsUrl + ", " + vastBlockId +
                ", " + sellerId + ") time=" + System.currentTimeMillis());
        isVastBlocksAvailableFromLoading = true;
        adsIsProcessLoading = true;
        String traceId = generateTraceId();
        long vastLoaderTimeout;
        // The short timeout applies only to the first IMA start in short mode; every other load
        // uses the default.
        if (isFirstStartIma.get() && shortMode) {
            vastLoaderTimeout = NskConfiguration.getShortVastLoaderTimeout();
        } else {
            vastLoaderTimeout = NskConfiguration.getDefaultVastLoaderTimeout();
        }
        AdLoadParam loadParam = new AdLoadParam(vastId, adsUrl, getBlockUid(), vastBlockId, adType, getSpotIdForRequest(), sellerId,
                queuePositionAds.get() + 1, currentUpid, NskConfiguration.getContentCategory(),
                NskConfiguration.getContentTheme(), getPstSec(), getDurationSec(), vastLoaderTimeout, traceId);
        try {
            // Both loaders being busy is only logged; the load below still goes ahead.
            if (firstVastLoader.vastViewPlayerBusy() && secondVastLoader.vastViewPlayerBusy()) {
                NLog.printAdsLog(">>> ALARM !!! Both VastLoaders are BUSY!");
            }
            // Простой приоритет
            // Cначала пытаемся загрузить в первого
            if (!firstVastLoaded) {
                NLog.printAdsLog("firstVastLoader started, time = " + System.currentTimeMillis());
                firstAdvertisingEventParams = new AdvertisingEventParams(vastId, adsUrl, getBlockUid(),
                        getSpotIdForRequest(), sellerId, vastBlockId, currentUpid, getDurationSec(), getPstSec(), traceId);
                firstVastLoader.loadAd(loadParam);
            } else if (!secondVastLoaded) {
                NLog.printAdsLog("secondVastLoader started, time = " + System.currentTimeMillis());
                secondAdvertisingEventParams = new AdvertisingEventParams(vastId, adsUrl, getBlockUid(),
                        getSpotIdForRequest(), sellerId, vastBlockId, currentUpid, getDurationSec(), getPstSec(), traceId);
                secondVastLoader.loadAd(loadParam);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reload Vast Ads without checking the loaders
     */
    public void reloadVastAds(int vastId, String adsUrl, int vastBlockId, int sellerId) {
        // Same request as loadVastAds, but the loaders and their interceptors are used as they
        // are, without recreation; note that vastId comes first in the arguments here.
        NLog.printAdsLog("BaseVastManager.reloadVastAds(" + adsUrl + ", " + vastBlockId +
                ", " + sellerId + ") time=" + System.currentTimeMillis());
        isVastBlocksAvailableFromLoading = true;
        adsIsProcessLoading = true;
        String traceId = generateTraceId();
        long vastLoaderTimeout;
        if (isFirstStartIma.get() && shortMode) {
            vastLoaderTimeout = NskConfiguration.getShortVastLoaderTimeout();
        } else {
            vastLoaderTimeout = NskConfiguration.getDefaultVastLoaderTimeout();
        }
        AdLoadParam loadParam = new AdLoadParam(vastId, adsUrl, getBlockUid(), vastBlockId, adType, getSpotIdForRequest(), sellerId,
                queuePositionAds.get() + 1, currentUpid, NskConfiguration.getContentCategory(),
                NskConfiguration.getContentTheme(), getPstSec(), getDurationSec(), vastLoaderTimeout, traceId);
        try {
            if (!firstVastLoaded) {
                NLog.printAdsLog("firstVastLoader started again, time = " + System.currentTimeMillis());
                firstAdvertisingEventParams = new AdvertisingEventParams(vastId, adsUrl, getBlockUid(),
                        getSpotIdForRequest(), sellerId, vastBlockId, currentUpid, getDurationSec(), getPstSec(), traceId);
                firstVastLoader.loadAd(loadParam);
            } else if (!secondVastLoaded) {
                NLog.printAdsLog("secondVastLoader started again, time = " + System.currentTimeMillis());
                secondAdvertisingEventParams = new AdvertisingEventParams(vastId, adsUrl, getBlockUid(),
                        getSpotIdForRequest(), sellerId, vastBlockId, currentUpid, getDurationSec(), getPstSec(), traceId);
                secondVastLoader.loadAd(loadParam);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkSecondVastLoader() {
        if (secondVastLoader == null) {
            secondVastLoader = new VastLoader(context, context.getString(R.string.second),
                    this instanceof MidrollVastManager);
            secondVastLoader.setVastAdLoaderInterface(this);
            NLog.printAdsLog("BaseVastManager.loadVastAds() ReCreate secondVastLoader");
        }
    }

    private void checkFirstVastLoader() {
        if (firstVastLoader == null) {
            firstVastLoader = new VastLoader(context, context.getString(R.string.first),
                    this instanceof MidrollVastManager);
            firstVastLoader.setVastAdLoaderInterface(this);
            NLog.printAdsLog("BaseVastManager.loadVastAds() ReCreate firstVastLoader");
        }
    }

    /**
     * Загрузка запасной рекламы (stub)
     *
     * @param adsUrl      url with placeholders
     * @param maxDuration value for {{DUR}}, 0 - empty
     * @param pstSec      base value for {{PST}}
     * @param availNum    value for {{AVAIL_NUM}}, not positive - empty
     */
    public void loadAdsAsStub(String adsUrl, long maxDuration, int pstSec, int availNum) {
        NLog.printAdsLog("BaseVastManager.loadAdsAsStub(" + adsUrl + ") time=" + System.currentTimeMillis());
        isVastBlocksAvailableFromLoading = true;
        adsIsProcessLoading = true;
        // Marks a stub load so vastLoadedSuccess can record it as loaded.
        adsAsStubLoading = true;
        checkFirstVastLoader();
        checkSecondVastLoader();

        String traceId = generateTraceId();

        // Trace: pstSec 10 gives PST 15, and pstSec -20 gives max(-15, 0) = 0.
        int offsetPst = Math.max(pstSec + 5, 0);
        // A maxDuration of 0 and a non-positive availNum become empty values, so their
        // placeholders are removed rather than filled.
        String maxDurationStr = maxDuration == 0 ? "" : String.valueOf(maxDuration);
        String availNumStr = availNum > 0 ? String.valueOf(availNum) : "";

        // Placeholders are matched case-insensitively, so "{{dur}}" and "{{DUR}}" are both
        // replaced.
        String preparedUrl = adsUrl.replaceAll("(?i)\\{\\{UPID\\}\\}", currentUpid)
                .replaceAll("(?i)\\{\\{DUR\\}\\}", maxDurationStr)
                .replaceAll("(?i)\\{\\{PST\\}\\}", String.valueOf(offsetPst))
                .replaceAll("(?i)\\{\\{AVAIL_NUM\\}\\}", availNumStr)
                .replaceAll("(?i)\\{\\{TRACEID\\}\\}", traceId);

        // The load params use vastId 0, sellerId 0, the placeholder block id and an empty UPID,
        // while the advertising params below keep currentUpid and getPstSec() rather than the
        // offset PST.
        AdLoadParam loadParam = new AdLoadParam(0, preparedUrl, getBlockUid(), ADS_AS_STUB_FAKE_BLOCK_ID, adType,
                getSpotIdForRequest(), 0, queuePositionAds.get() + 1, "",
                NskConfiguration.getContentCategory(), NskConfiguration.getContentTheme(), offsetPst,
                getDurationSec(), NskConfiguration.getDefaultVastLoaderTimeout(), traceId);

        try {
            if (firstVastLoader.vastViewPlayerBusy() && secondVastLoader.vastViewPlayerBusy()) {
                NLog.printAdsLog(">>> ALARM !!! Both VastLoaders are BUSY!");
            }
            // Same slot choice as loadVastAds, but the loader's stub entry point is used.
            if (!firstVastLoaded) {
                NLog.printAdsLog("firstVastLoader loadAdsAsStub started, time = " + System.currentTimeMillis());
                firstAdvertisingEventParams = new AdvertisingEventParams(0,
                        preparedUrl, getBlockUid(), getSpotIdForRequest(), 0, ADS_AS_STUB_FAKE_BLOCK_ID,
                        currentUpid, getDurationSec(), getPstSec(), traceId);
                firstVastLoader.loadAdsAsStub(loadParam);
            } else if (!secondVastLoaded) {
                NLog.printAdsLog("secondVastLoader loadAdsAsStub started, time = " + System.currentTimeMillis());
                secondAdvertisingEventParams = new AdvertisingEventParams(0,
                        preparedUrl, getBlockUid(), getSpotIdForRequest(), 0, ADS_AS_STUB_FAKE_BLOCK_ID,
                        currentUpid, getDurationSec(), getPstSec(), traceId);
                secondVastLoader.loadAdsAsStub(loadParam);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int getSpotIdForRequest() {
        // Trace: with spotId 1 and no ad started or Yandex loaded, requests use 1; once any of
        // these holds, or spotId is not 1, they use spotId + 1, for example 3 for spotId 2.
        boolean someAdsStarted = isAdStarted || firstYandexLoaded || secondYandexLoaded;
        return spotId != 1 || someAdsStarted ? spotId + 1 : spotId;
    }

    /**
     * INCOMING ERROR FROM THE VAST LOADER (contains IMA Error)
     */
    @Override
    public void vastLoadedError(AdLoadParam loadParam, AdErrorEvent adErrorEvent, boolean isCallFromFirstVast) {
        NLog.printAdsLog("BaseVastManager.vastLoadedError()" + ", vastBlockId = " + loadParam.getVastBlockId());
        // Обрабатываем ошибку, только если загрузка ещё идёт
        if (!adsIsProcessLoading) {
            NLog.printAdsLog("### Error already registered!");
        } else {
            // ADPODS-chain: предзагрузка следующего pod'а не удалась - сбрасываем флаги цепочки
            if (playAdCategory == AdCategory.ADPODS && chainPreloadActive) {
                NLog.printSctePublic(">>> AdPod CHAIN: preload of pod N+1 failed — falling back to stubs");
                chainPreloadActive = false;
                chainPreloadReady = false;
                pendingChainedPodStart = false;
            }
            ExtendedEventParams extendedParamsForSend = getExtendedParamsForBaseAdvertisingEvent(isCallFromFirstVast);
            AdError.AdErrorCode adErrorCode = adErrorEvent.getError().getErrorCode();
            extendedParamsForSend.setParamsForAppend(CollectionsCompat.mapOf("error_code", IMA_ERROR_PART
                    + adErrorCode.getErrorNumber()));
            NskConfiguration.sendEventWithExtraParams(TrackerEnum.ADSERROR, extendedParamsForSend, null);
            // The error message decides the no-banner code passed to monitoring.
            String noBanner = adErrorEvent.getError().getMessage().contains("nobanner") ? ERROR_CODE_NO_BANNER : NO_ERROR_CODE;
            // The params of the slot that reported the error supply the VAST URL for monitoring.
            AdvertisingEventParams params = isCallFromFirstVast ? firstAdvertisingEventParams : secondAdvertisingEventParams;
            MonitoringParams monitoringParams = getParamsForVastLoaded(params.getVastUrl(), noBanner);
            int errorCode = adErrorCode.getErrorNumber();
            // Для кодов 1010 и 303 отправляется VAST_LOADED вместо ошибки мониторинга
            if (errorCode == 1010 || errorCode == 303) {
                NskConfiguration.makeMonitoringCallback(TrackerEnum.VAST_LOADED, monitoringParams);
            } else {
                NskConfiguration.makeMonitoringErrorCallback(monitoringParams, new MonitoringError(adErrorEvent.getError().getErrorCode().name(),
                        String.valueOf(errorCode)));
            }
            // The block is written off after the events are sent.
            afterLoadingError(loadParam);
        }
    }

    /**
     * Success Vast Loading Callback / создание и наполнение VastAdsManager
     *
     * @param loadedVastView   designed VastView
     * @param adsManager       Prepared (After Load) AdsManager without Init
     * @param loadParam        params contains vastId (id for loaded vast ads)
     * @param isCallFromFirstVast true - call from first VastLoader
     */

    @Override
    public void vastLoadedSuccess(@NonNull VastView loadedVastView, AdsManager adsManager, @NonNull AdLoadParam loadParam, boolean isCallFromFirstVast) {
        NLog.printAdsLog(">>> vastLoadedSuccess(), " + loadedVastView.getName());
        // Cleared even when ads are no longer allowed, so a later block is not stuck on it.
        isVastManagerLoading = false;
        // Если загружалась запасная реклама
        if (adsAsStubLoading) {
            adsAsStubLoading = false;
            adsAsStubIsLoaded = true;
        }
        // Проверка на AllowPlayAds нужна из-за асинхронности операций (например, destroy)
        if (isAllowPlayAds) {
            adsIsProcessLoading = false;
            isVastManagerLoaded = true;
            // ADPODS: успешная загрузка сбрасывает счётчик попыток,
            // при предзагрузке цепочки - выставляет флаг готовности.
            if (playAdCategory == AdCategory.ADPODS) {
                // A successful ADPODS load resets the attempt counter, so a later slot gets its
                // full two attempts.
                adPodRetryCount = 0;
                if (chainPreloadActive) {
                    chainPreloadReady = true;
                }
            }
            // Ping-pong trace: from both false the first is set; with first set, the second is set
            // and the first cleared; with second set, the first is set again.
            if (!firstVastLoaded) {
                firstVastLoaded = true;
                secondVastLoaded = false;
                NLog.printAdsLog("BaseVastManager.vastLoadedSuccess(), FIRST");
            } else if (!secondVastLoaded) {
                firstVastLoaded = false;
                secondVastLoaded = true;
                NLog.printAdsLog("BaseVastManager.vastLoadedSuccess(), SECOND");
            }
            preloadVastAds(loadedVastView, adsManager, loadParam.getVastBlockId());
        } else {
            vastAdsHasFinished();
        }
    }

    /**
     * ERROR CALLBACK FROM THE VAST LOADER
     */
    public void afterLoadingError(AdLoadParam loadParam) {
        // An error after teardown finishes the block instead of moving on.
        if (isAllowPlayAds) {
            adsIsProcessLoading = false;
            // Списываем попытку и идём дальше
            failLoadedAds(loadParam.getVastBlockId());
        } else {
            vastAdsHasFinished();
        }
    }

    /**
     * Error while playing VAST ads
     *
     * @param adErrorEvent        IMA error
     * @param isCallFromFirstVast true - call from first VastAdsManager
     */
    public void vastPlayingError(AdErrorEvent adErrorEvent, boolean isCallFromFirstVast) {
        NLog.printAdsLog("BaseVastManager.vastPlayingError(" + adErrorEvent.getError() + ")");
        // Errors during an AdPod abort are dropped before any event is sent.
        if (isAdPodAborting()) {
            NLog.printAdsLog(">>> vastPlayingError ignored — AdPod abort already in progress");
            return;
        }
        NLog.printAdsLog(">>> BaseVastManager.vastPlayingError INFO:\nfirstVastPlayManagerReady? " + firstVastPlayManagerReady
                + ", secondVastPlayManagerReady? " + secondVastPlayManagerReady
                + ",\nisAllowPlayAds? " + isAllowPlayAds
                + ", firstVastLoaded? " + firstVastLoaded
                + ", secondVastLoaded? " + secondVastLoaded
                + ",\nfirstVastReady? " + isCallFromFirstVast
                + ", firstVastAdsManagerPlaying? " + firstVastAdsManagerPlaying()
                + ", secondVastAdsManagerPlaying? " + secondVastAdsManagerPlaying());
        int vastBlockId = 0;
        MonitoringParams monitoringParams = null;
        // Monitoring comes from the ready slot's current ad, first preferred.
        if (firstVastPlayManagerReady && firstVastAdsManager != null) {
            monitoringParams = getAdsManagerCurrentAdParams(firstVastAdsManager.getCurrentAdFromManager(), true);
        } else if (secondVastPlayManagerReady && secondVastAdsManager != null) {
            monitoringParams = getAdsManagerCurrentAdParams(secondVastAdsManager.getCurrentAdFromManager(), false);
        }
        AdError.AdErrorCode adErrorCode = adErrorEvent.getError().getErrorCode();
        ExtendedEventParams extendedParamsForSend = getExtendedParamsForBaseAdvertisingEvent(isCallFromFirstVast);
        extendedParamsForSend.setParamsForAppend(CollectionsCompat.mapOf("error_code", IMA_ERROR_PART
                + adErrorCode.getErrorNumber()));
        NskConfiguration.sendEventWithExtraParams(TrackerEnum.ADSERROR, extendedParamsForSend, monitoringParams);
        // A media load timeout on a ready manager skips straight to the next ad without touching
        // the loaded flags.
        if (adErrorEvent.getError().getErrorCode() == AdError.AdErrorCode.VAST_MEDIA_LOAD_TIMEOUT
                && (firstVastPlayManagerReady || secondVastPlayManagerReady)) {
            suspendCurrentAndShowNext();
            return;
        }
        VastAdsManager currentAdsManager = isCallFromFirstVast ? firstVastAdsManager : secondVastAdsManager;
        // For non-ADPODS ads, an error on the ad that is playing is handled like a normal end,
        // through suspendCurrentAndShowNext.
        if (playAdCategory != AdCategory.ADPODS && currentAdsManager != null
                && currentAdsManager.isAdsNowPlaying()) {
            NLog.printAdsLog(">>> vastPlayingError on the CURRENTLY PLAYING ad -> continue as after normal end");
            continueAfterAdPlayError();
            return;
        }
        if (isAllowPlayAds) {
            adsIsProcessLoading = false;
            isVastManagerLoaded = false;
            // The failing slot is released and the other marked as holding the latest load; its
            // loader's block id is the one written off.
            if (firstVastLoaded) {
                firstVastLoaded = false;
                secondVastLoaded = true;
                vastBlockId = firstVastLoader.getVastBlockId();
                NLog.printAdsLog("BaseVastManager.vastPlayingError(), FIRST");
            } else if (secondVastLoaded) {
                firstVastLoaded = true;
                secondVastLoaded = false;
                vastBlockId = secondVastLoader.getVastBlockId();
                NLog.printAdsLog("BaseVastManager.vastPlayingError(), SECOND");
            }
            // A failing stub writes off nothing and leaves the queue where it is.
            if (vastBlockId == ADS_AS_STUB_FAKE_BLOCK_ID) {
                NLog.printAdsLog(">>> AdsAsStub vastPlayingError ERROR!!!");
                return;
            }
            failLoadedAds(vastBlockId);
        } else {
            vastAdsHasFinished();
        }
    }

    public void continueAfterAdPlayError() {
        suspendCurrentAndShowNext();
    }

    /**
     * Stop the currently playing manager and show the next ad
     */
    public void suspendCurrentAndShowNext() {
        NLog.printAdsLog(">>> BaseVastManager suspendCurrentAndShowNext()");
        // Only the first playing manager found is marked stopped, checked in the order first VAST,
        // second VAST, first Yandex, second Yandex; then the subclass is told playback stopped and
        // asked to show the next ad.
        if (firstVastAdsManagerPlaying()) {
            setAdsNowPlaying(firstVastAdsManager, false);
        } else if (secondVastAdsManagerPlaying()) {
            setAdsNowPlaying(secondVastAdsManager, false);
        } else if (firstYandexAdsManagerPlaying()) {
            setYandexAdsNowPlaying(firstPlayYandex, false);
        } else if (secondYandexAdsManagerPlaying()) {
            setYandexAdsNowPlaying(secondPlayYandex, false);
        }
        vastAdsIsPlayingNow(false);
        showAds();
    }

    /**
     * ADPODS chain: start the preloaded pod and tear down the other side
     */
    public void switchToPreloadedAdPod() {
        NLog.printAdsLog("### BaseVastManager.switchToPreloadedAdPod() time=" + System.currentTimeMillis());
        // The ready side is captured before startVastManager runs, and its opposite side is the
        // one torn down afterwards.
        boolean isFirstReady = firstVastPlayManagerReady;
        startVastManager(isFirstReady, secondVastPlayManagerReady);
        setAdsNowPlaying(isFirstReady ? firstVastAdsManager : secondVastAdsManager, true);
        // Cleared so loadAds may start preloading the next pod while this one plays.
        isVastManagerLoaded = false;
        showViewAfterAdResumed();
        tearDownAdPodSide(!isFirstReady);
        onAdPodChainSwitched();
    }

    /**
     * Destroy the manager, loader and play container of one side
     *
     * @param first true - first side, false - second side
     */
    public void tearDownAdPodSide(boolean first) {
        NLog.printAdsLog("### BaseVastManager.tearDownAdPodSide(first=" + first + ") time=" + System.currentTimeMillis());
        // Also removes the slot's container from vastContainer and drops its loader; loadVastAds
        // recreates the loader on its next call.
        if (first) {
            if (firstVastAdsManager != null) {
                firstVastAdsManager.removeListeners();
                firstVastAdsManager.pause();
                firstVastAdsManager.destroy();
                firstVastAdsManager.killVideoPlayer();
                firstVastAdsManager = null;
            }
            if (firstVastLoader != null) {
                firstVastLoader.removeListenersAndInterfaces();
                firstVastLoader.removeVastView();
                firstVastLoader = null;
            }
            if (firstInVastContainer != null) {
                firstInVastContainer.removeAllViews();
                if (vastContainer != null) {
                    vastContainer.removeView(firstInVastContainer);
                }
                firstInVastContainer = null;
            }
            firstVastLoaded = false;
            firstVastPlayManagerReady = false;
        } else {
            if (secondVastAdsManager != null) {
                secondVastAdsManager.removeListeners();
                secondVastAdsManager.pause();
                secondVastAdsManager.destroy();
                secondVastAdsManager.killVideoPlayer();
                secondVastAdsManager = null;
            }
            if (secondVastLoader != null) {
                secondVastLoader.removeListenersAndInterfaces();
                secondVastLoader.removeVastView();
                secondVastLoader = null;
            }
            if (secondInVastContainer != null) {
                secondInVastContainer.removeAllViews();
                if (vastContainer != null) {
                    vastContainer.removeView(secondInVastContainer);
                }
                secondInVastContainer = null;
            }
            secondVastLoaded = false;
            secondVastPlayManagerReady = false;
        }
    }

    /**
     * Check that the ad fits into the available ad time, otherwise load the next one
     *
     * @param first      true value for FirstVastManager
     * @param second     true value for SecondVastManager
     * @param adDuration duration of the loaded ad
     */
    public void timeLimitCheck(boolean first, boolean second, double adDuration) {
        NLog.printAdsLog("### timeLimitCheck: availableAdTime = " + availableAdTime);
        // Trace: with 4 left, below 5, the manager is dropped and nothing is reloaded; with 30
        // left, an ad of 35 is rejected and reloaded, and an ad of 20 is accepted, leaving 10.
        if (availableAdTime < MIN_AD_LENGTH) {
            isVastManagerLoaded = false;
            return;
        }
        if (adDuration > availableAdTime) {
            isVastManagerLoaded = false;
            // Reopens the slot that just loaded, so reLoadAds loads into it again.
            invertVastLoadersState();
            reLoadAds();
            return;
        }
        reloadAttemptCounter = 0;
        availableAdTime = availableAdTime - adDuration;
        prepareVastManager(first, second);
    }

    /**
     * Swaps which slot counts as holding the latest load; with neither flag set, nothing changes.
     */
    public void invertVastLoadersState() {
        if (firstVastLoaded) {
            firstVastLoaded = false;
            secondVastLoaded = true;
        } else if (secondVastLoaded) {
            firstVastLoaded = true;
            secondVastLoaded = false;
        }
    }

    @Override
    public void onInstreamAdFailedToLoad(@NonNull String reason) {
        NLog.printAdsLog("BaseVastManager.onInstreamAdFailedToLoad(), reason = " + reason);
        if (isAllowPlayAds) {
            adsIsProcessLoading = false;
            // The queue position is passed as the block id to failLoadedAds.
            failLoadedAds(queuePositionAds.get());
        } else {
            vastAdsHasFinished();
        }
    }

    @Override
    public void onInstreamAdLoaded(@NonNull InstreamAd instreamAd) {
        NLog.printAdsLog("BaseVastManager.onInstreamAdLoaded( " + instreamAd.getAdBreaks().size() + " ) time="
                + System.currentTimeMillis());
        if (isAllowPlayAds) {
            adsIsProcessLoading = false;
            isYandexManagerLoaded = true;
            // Slot choice and copied params follow the same ping-pong as the VAST loaded flags.
            if (!firstYandexLoaded) {
                firstYandexLoaded = true;
                secondYandexLoaded = false;
                firstYandexAdvertisingEventParams = startingYandexAdvertisingParams;
            } else if (!secondYandexLoaded) {
                firstYandexLoaded = false;
                secondYandexLoaded = true;
                secondYandexAdvertisingEventParams = startingYandexAdvertisingParams;
            }
            preloadYandexAds(instreamAd);
        } else {
            vastAdsHasFinished();
        }
    }

    @Override
    public void onTrackingUrlExtracted(@NonNull List<String> trackingUrls) {
        // An empty list is only logged; each non-empty URL is requested asynchronously, and the
        // result callback only logs.
        if (trackingUrls.isEmpty()) {
            NLog.printAdsLog("BaseVastManager.onTrackingUrlExtracted: Tracking URLs list is empty.");
            return;
        }
        if (urlCaller == null) {
            NLog.printAdsLog("BaseVastManager.onTrackingUrlExtracted: UrlCaller WAS null");
            urlCaller = new UrlCaller(NskConfiguration.getSharedOkHttpClient());
        }
        for (String trackingUrl : trackingUrls) {
            if (trackingUrl != null && !trackingUrl.isEmpty()) {
                NLog.printAdsLog("BaseVastManager.onTrackingUrlExtracted: Requesting to track URL: " + trackingUrl);
                urlCaller.trackUrlAsync(trackingUrl, success -> {
                    if (success) {
                        NLog.printAdsLog("BaseVastManager.onTrackingUrlExtracted: Successfully tracked URL: " + trackingUrl);
                    } else {
                        NLog.printAdsLog(">>> !!! BaseVastManager.onTrackingUrlExtracted: Failed to track URL: " + trackingUrl);
                    }
                    return Unit.INSTANCE;
                });
            } else {
                NLog.printAdsLog("BaseVastManager.onTrackingUrlExtracted: Skipping null or empty tracking URL.");
            }
        }
    }

    @Override
    public void vastAdsRequest(String vastUrl) {
        // Each wrapper request raises adReqCounter, which later monitoring params report.
        int requestNumber = ++adReqCounter;
        NskConfiguration.makeMonitoringCallback(TrackerEnum.AD_REQUEST_NO_WRAPPER,
                new MonitoringParams("", String.valueOf(requestNumber), "", "", "", vastUrl, ""));
    }

    /**
     * Check whether the first VastAdsManager is playing now
     */
    public boolean firstVastAdsManagerPlaying() {
        // Null-safe, so these checks can run on slots that were torn down.
        return firstVastAdsManager != null && firstVastAdsManager.isAdsNowPlaying();
    }

    /**
     * Check whether the first YandexAdsManager is playing now
     */
    public boolean firstYandexAdsManagerPlaying() {
        return firstPlayYandex != null && firstPlayYandex.isAdsNowPlaying();
    }

    /**
     * Check whether the second VastAdsManager is playing now
     */
    public boolean secondVastAdsManagerPlaying() {
        return secondVastAdsManager != null && secondVastAdsManager.isAdsNowPlaying();
    }

    /**
     * Check whether the second YandexAdsManager is playing now
     */
    public boolean secondYandexAdsManagerPlaying() {
        return secondPlayYandex != null && secondPlayYandex.isAdsNowPlaying();
    }

    public boolean isAdStarted() {
        return isAdStarted;
    }

    public void disableAllowPlayAds() {
        isAllowPlayAds = false;
    }

    /**
     * Flag that set VastManagers state.
     * true - allow
     * false - no more ads
     *
     * @param adsAllow starting / no more ads playing
     */
    public void setVastAdsIsNowAllow(boolean adsAllow) {
        // Read by startVastManager to decide whether resuming counts as an ad start.
        adsIsNowAllow = adsAllow;
    }

    /**
     * Created once; the runnable re-posts itself every 100 ms while ads are allowed and showAds()
     * returns false, and stops when either changes.
     */
    private void initializationHandlerAndRunnableAds() {
        if (handlerStartAds == null) {
            handlerStartAds = new Handler(Looper.getMainLooper());
        }

        if (runnableStartAds == null) {
            runnableStartAds = () -> {
                if (isAllowPlayAds) {
                    if (!showAds()) {
                        handlerStartAds.postDelayed(runnableStartAds, TIMER_DEFAULT_NEXT_ATTEMPT);
                    }
                }
            };
        }
    }

    /**
     * REQUIRED!!! Init handlers for loading and starting ads
     */
    public void initializationHandlers() {
        NLog.printAdsLog("BaseVastManager.initializationHandlers() time=" + System.currentTimeMillis());
        // A new loader handler on each call; initialise before the first load so failLoadedAds can
        // post retries.
        adsLoaderHandler = new Handler(Looper.getMainLooper());
        initializationHandlerAndRunnableAds();
    }

    /**
     * Set DataAds and reset the advertising params
     *
     * @param dataAds ads data
     */
    public void initDataAds(DataAds dataAds) {
        NLog.printAdsLog("BaseVastManager.initDataAds(DataAds dataAds) time=" + System.currentTimeMillis());
        // dataAds must not be null; the per-slot params get defaults so event building has values
        // before any load.
        this.dataAds = dataAds;
        dataAds.resetAdTypeCountAvailable(adType);
        firstAdvertisingEventParams = AdvertisingEventParams.getDefaultParams();
        secondAdvertisingEventParams = AdvertisingEventParams.getDefaultParams();
        firstYandexAdvertisingEventParams = AdvertisingEventParams.getDefaultParams();
        secondYandexAdvertisingEventParams = AdvertisingEventParams.getDefaultParams();
    }

    /**
     * Send block end event and (only once) content begin event
     */
    public void sendBlockEndAndContentBeginEvents() {
        // Sent only after an ad started; CONTENT_BEGIN goes out at most once until dropValues or
        // setUnregistering changes its flag.
        if (isAdStarted) {
            finishingEventWasSent.set(true);
            NskConfiguration.sendEventWithUpidAndBlockUid(TrackerEnum.CLIENT_AD_BLOCK_END, currentUpid, getBlockUid());
            if (contentBeginEventShouldBeSent) {
                contentBeginEventShouldBeSent = false;
                NskConfiguration.sendEventWithUpidAndBlockUid(TrackerEnum.CONTENT_BEGIN, currentUpid, getBlockUid());
            }
        }
    }

    public void sendAdBlockStartEvent() {
        // The block-start event always uses the first slot's params.
        ExtendedEventParams extendedParamsForSend = getExtendedParamsForBaseAdvertisingEvent(true);
        NskConfiguration.sendAdvertisingEvent(TrackerEnum.CLIENT_AD_BLOCK_START, extendedParamsForSend, null);
    }

    /**
     * Send Pause event to the Vast server
     *
     * @param isFirst  true - first vast manager
     * @param isSecond true - second vast manager
     */
    public void sendEventAboutPause(boolean isFirst, boolean isSecond) {
        // Extended params follow isFirst, so the second branch gets the second slot's params; with
        // both flags false nothing is sent.
        ExtendedEventParams extendedParamsForSend = getExtendedParamsForBaseAdvertisingEvent(isFirst);
        AdvertisingEventParams advertisingParams = null;
        if (isFirst) {
            advertisingParams = firstAdvertisingEventParams;
            MonitoringParams params = getParamsForVastLoaded(advertisingParams.getVastUrl(), NO_ERROR_CODE);
            NskConfiguration.sendAdvertisingEvent(TrackerEnum.CLIENT_AD_PAUSE, extendedParamsForSend, params);
        } else if (isSecond) {
            advertisingParams = secondAdvertisingEventParams;
            MonitoringParams params = getParamsForVastLoaded(advertisingParams.getVastUrl(), NO_ERROR_CODE);
            NskConfiguration.sendAdvertisingEvent(TrackerEnum.CLIENT_AD_PAUSE, extendedParamsForSend, params);
        }
    }

    /**
     * Send Resume event to the Vast server
     *
     * @param isFirst  true - first vast manager
     * @param isSecond true - second vast manager
     */
    public void sendEventAboutResume(boolean isFirst, boolean isSecond) {
        ExtendedEventParams extendedParamsForSend = getExtendedParamsForBaseAdvertisingEvent(isFirst);
        AdvertisingEventParams advertisingParams = null;
        if (isFirst) {
            advertisingParams = firstAdvertisingEventParams;
            MonitoringParams params = getParamsForVastLoaded(advertisingParams.getVastUrl(), NO_ERROR_CODE);
            NskConfiguration.sendAdvertisingEvent(TrackerEnum.CLIENT_AD_RESUME, extendedParamsForSend, params);
        } else if (isSecond) {
            advertisingParams = secondAdvertisingEventParams;
            MonitoringParams params = getParamsForVastLoaded(advertisingParams.getVastUrl(), NO_ERROR_CODE);
            NskConfiguration.sendAdvertisingEvent(TrackerEnum.CLIENT_AD_RESUME, extendedParamsForSend, params);
        }
    }

    /**
     * Set Ad IsPlaying or not
     *
     * @param ads     Player
     * @param playing true value for managers NowPlaying
     */
    public void setAdsNowPlaying(VastAdsManager ads, boolean playing) {
        // Null-safe for slots already torn down.
        if (ads != null) {
            NLog.printAdsLog("### Set AdsManager.nowPlaying to " + playing + ", ID = " + ads.getAdsManagerId());
            ads.setAdsNowPlaying(playing);
        }
    }

    /**
     * Show the play container of the ready VastAdsManager and hide the other one
     */
    public void showViewAfterAdResumed() {
        NLog.printAdsLog("BaseVastManager.showViewAfterAdResumed() time=" + System.currentTimeMillis());
        // Both slots being ready is only logged; the first slot then wins.
        if (firstVastPlayManagerReady && secondVastPlayManagerReady) {
            NLog.printAdsLog(">>> ALARM!!! BOTH VAST are ready!");
        }
        ViewGroup target = null;
        if (firstVastPlayManagerReady) {
            if (secondVastAdsManager != null && secondInVastContainer != null) {
                NLog.printAdsLog("Second child counter = " + secondInVastContainer.getChildCount());
                secondInVastContainer.setVisibility(View.INVISIBLE);
                NLog.printAdsLog("Second - INVISIBLE");
            }
            if (firstVastAdsManager != null && firstInVastContainer != null) {
                NLog.printAdsLog("First child counter = " + firstInVastContainer.getChildCount());
                NLog.printAdsLog("First - VISIBLE");
                firstInVastContainer.setVisibility(View.VISIBLE);
                try {
                    // A missing tag makes findViewWithTag return null, and the exception it causes
                    // is swallowed so showing the view still finishes.
                    firstInVastContainer.findViewWithTag("FirstPLAY").bringToFront();
                    firstInVastContainer.getRootView().bringToFront();
                    firstInVastContainer.getRootView().invalidate();
                } catch (Exception ignored) {
                }
                target = firstInVastContainer;
            }
        } else if (secondVastPlayManagerReady) {
            if (secondVastAdsManager != null && secondInVastContainer != null) {
                NLog.printAdsLog("Second child = " + secondInVastContainer.getChildCount());
                NLog.printAdsLog("Second - VISIBLE");
                secondInVastContainer.setVisibility(View.VISIBLE);
                try {
                    secondInVastContainer.findViewWithTag("SecondPLAY").bringToFront();
                    secondInVastContainer.invalidate();
                } catch (Exception ignored) {
                }
                target = secondInVastContainer;
            }
            if (firstVastAdsManager != null && firstInVastContainer != null) {
                NLog.printAdsLog("First child = " + firstInVastContainer.getChildCount());
                firstInVastContainer.setVisibility(View.INVISIBLE);
                NLog.printAdsLog("First - INVISIBLE");
            }
        }
        // Checks only the container just made visible; with none, the check is skipped.
        verifyAdContainerVisibility(target);
    }

    /**
     * Для MID_ROLL проверяет, что контейнер, показывающий рекламу, виден.
     * Проверка повторяется с задержкой; при нарушении пишется лог и вызывается
     * IntegrationContractReporter.
     */
    public final void verifyAdContainerVisibility(View activeContainer) {
        // Runs only for MID_ROLL, and it cancels any check still pending from an earlier call
        // first.
        if (activeContainer == null || adType != AdType.MID_ROLL) {
            return;
        }
        integrationContractHandler.removeCallbacksAndMessages(null);
        Runnable check = new Runnable() {
            // Each call gets its own runnable and counter, so attempts never carry over between
            // calls.
            private int attempt = 0;

            @Override
            public void run() {
                String reason = ViewVisibilityChecker.describeDisplayIssue(activeContainer);
                // A visible container stops the checks at once, with no report.
                if (reason == null) {
                    return;
                }
                attempt++;
                if (attempt < INTEGRATION_VISIBILITY_CHECK_MAX_ATTEMPTS) {
                    integrationContractHandler.postDelayed(this, INTEGRATION_VISIBILITY_CHECK_DELAY_MS);
                    return;
                }
                NLog.printAdsLog("Integration contract violation: ad block started, but ad container is not visible ("
                        + reason + "). See README step 3.");
                IntegrationContractReporter.reportMidrollContainerNotVisible(reason);
            }
        };
        integrationContractHandler.postDelayed(check, INTEGRATION_VISIBILITY_CHECK_DELAY_MS);
    }

    public boolean isAdArrayHaveAvailableAds() {
        // Requires dataAds to be set.
        boolean isHaveAds = dataAds.isAdTypeHaveAvailableAds(adType);
        NLog.printAdsLog("isHaveAdsHadAvailableCount() => " + isHaveAds);
        return isHaveAds;
    }

    public MonitoringParams getParamsForVastLoaded(String vastUrl, String errorCode) {
        // Params for load-level monitoring: only the request count, VAST URL and error code are
        // filled.
        return new MonitoringParams("", String.valueOf(adReqCounter), "", "", "", vastUrl, errorCode);
    }

    /*----------------------MONITORING EVENT METHODS-------------------*/

    /**
     * Generate a new traceId
     *
     * @return generated traceId
     */
    public String generateTraceId() {
        // A new random UUID per request.
        return UUID.randomUUID().toString();
    }

    /**
     * Получение текущего рекламного блока
     *
     * @param first is Vast manager first or second
     * @return VastParams
     */
    public AdvertisingEventParams getCurrentAdvertisingEventParams(boolean first) {
        return first ? firstAdvertisingEventParams : secondAdvertisingEventParams;
    }

    /**
     * Получение параметров для стандартного события
     *
     * @param first is Vast manager first or second
     * @return ExtendedEventParams
     */
    public ExtendedEventParams getExtendedParamsForBaseAdvertisingEvent(boolean first) {
        NLog.printAdsLog("BaseVastManager.getExtendedParamsForBaseAdvertisingEvent() firstVastReady? " + first);
        AdvertisingEventParams eventParams = first ? firstAdvertisingEventParams : secondAdvertisingEventParams;
        return getExtendedParamsForBaseAdvertising(eventParams);
    }

    /**
     * Получение параметров для стандартного события Yandex
     *
     * @return ExtendedEventParams
     */
    public ExtendedEventParams getExtendedYandexParamsForBaseAdvertisingEvent() {
        NLog.printAdsLog("BaseVastManager.getExtendedYandexParamsForBaseAdvertisingEvent() firstYandexReady? " + firstYandexReady);
        AdvertisingEventParams eventParams = firstYandexReady ? firstYandexAdvertisingEventParams : secondYandexAdvertisingEventParams;
        return getExtendedParamsForBaseAdvertising(eventParams);
    }

    /**
     * Получение UID рекламного блока (создаётся при первом обращении)
     *
     * @return blockUid
     */
    public String getBlockUid() {
        // Lazily creates one UID per block, shared by all its events and requests.
        if (blockUid.isEmpty()) {
            blockUid = UUID.randomUUID().toString();
            NLog.printAdsLog("### UUID generated: " + blockUid);
        }
        return blockUid;
    }

    /**
     * получение рекламных параметров текущего рекламного блока
     *
     * @param currentAd       - текущий рекламный блок
     * @param isCallFromFirst - запрос от первого ли виджета
     */
    public MonitoringParams getAdsManagerCurrentAdParams(Ad currentAd, boolean isCallFromFirst) {
        // With a null Ad, creative id, content type and error code are empty; the loaded-creatives
        // field is the sum of both slot counters, for example 2 + 1 gives "3".
        String creativeId = currentAd == null ? "" : currentAd.getCreativeId();
        String avaibleCount = String.valueOf(adReqCounter);
        String blockLength = currentAd == null ? "" : currentAd.getContentType();
        String currentMediaUrl = isCallFromFirst ? firstCurrentMediaUrl : secondCurrentMediaUrl;
        String vastUrl = isCallFromFirst ? firstAdvertisingEventParams.getVastUrl() : secondAdvertisingEventParams.getVastUrl();
        String noBanner = currentAd != null ? NO_ERROR_CODE : "";
        return new MonitoringParams(creativeId, avaibleCount, String.valueOf(firstLoadedCreativesCounter + secondLoadedCreativesCounter),
                currentMediaUrl, blockLength, vastUrl, noBanner);
    }

    /**
     * Создание параметров для подстановки в событие
     *
     * @param params advertising params, default params are used for null
     * @return ExtendedEventParams with placeholders
     */
    @NonNull
    private ExtendedEventParams getExtendedParamsForBaseAdvertising(AdvertisingEventParams params) {
        if (params == null) {
            NLog.printAdsLog(">>> ALARM! No AdvertisingParams !!!");
            params = AdvertisingEventParams.getDefaultParams();
        }
        // Для ADPODS используется собственный счётчик spotId, иначе - spotId из параметров
        String resolvedSpotId = playAdCategory == AdCategory.ADPODS ? String.valueOf(spotId)
                : params.getSpotId();

        // VAST_TAG_URL has '&' replaced by '~', so "a=1&b=2" is sent as "a=1~b=2"; SPOTID comes
        // from the spotId field for ADPODS and from the params otherwise.
        ExtendedEventParams extendedParams = new ExtendedEventParams();
        extendedParams.setParamsForPlaceholder(CollectionsCompat.mapOf(
                "\\{\\{UPID\\}\\}", params.getUpid(),
                "\\{\\{SELLER_ID\\}\\}", String.valueOf(params.getSellerId()),
                "\\{\\{ADBLOCKUID\\}\\}", getBlockUid(),
                "\\{\\{SPOTID\\}\\}", resolvedSpotId,
                "\\{\\{SPOT_TYPE\\}\\}", adType.getAdType(),
                "\\{\\{DUR\\}\\}", String.valueOf(params.getBlockDuration()),
                "\\{\\{PST\\}\\}", String.valueOf(params.getPstTime()),
                "\\{\\{VAST_TAG_ID\\}\\}", String.valueOf(params.getVastId()),
                "\\{\\{VAST_TAG_URL\\}\\}", params.getVastUrl().replace('&', '~'),
                "\\{\\{TRACEID\\}\\}", params.getTraceId()));
        return extendedParams;
    }

    /**
     * Send tracking and monitoring events
     *
     * @param currentAd       current Ad
     * @param isCallFromFirst first vast manager call it
     * @param event           tracker event
     */
    public void sendTrackingAndMonitoringEvents(Ad currentAd, boolean isCallFromFirst, TrackerEnum event) {
        // Sends one advertising event with both param sets, then a separate monitoring callback
        // with the same monitoring params.
        MonitoringParams params = getAdsManagerCurrentAdParams(currentAd, isCallFromFirst);
        ExtendedEventParams extendedParams = getExtendedParamsForBaseAdvertisingEvent(isCallFromFirst);
        // экстенденд параметры + мониторинговые параметры
        NskConfiguration.sendAdvertisingEvent(event, extendedParams, params);
        // отдельно мониторинговые параметры
        NskConfiguration.makeMonitoringCallback(event, params);
    }

    public void sendYandexTrackerEvent(TrackerEnum event) {
        // Yandex events carry no monitoring params, and their placeholders come from the Yandex
        // slot marked ready.
        NskConfiguration.sendAdvertisingEvent(event, getExtendedYandexParamsForBaseAdvertisingEvent(), null);
    }
}
