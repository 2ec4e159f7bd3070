package nsk.ads.sdk.library.adsmanagment.loader;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.ads.interactivemedia.v3.api.AdError;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;

import java.io.InputStream;
import java.util.Collections;
import java.util.List;

import nsk.ads.sdk.R;
import nsk.ads.sdk.library.adsmanagment.ads.helpers.AdPodFitResult;
import nsk.ads.sdk.library.adsmanagment.data.vast.VastView;
import nsk.ads.sdk.library.common.logs.NLog;
import nsk.ads.sdk.library.configurator.NskConfiguration;
import nsk.ads.sdk.library.configurator.data.AdLoadParam;

import org.jetbrains.annotations.NotNull;

public class VastLoader implements
        AdsLoader.AdsLoadedListener,
        AdErrorEvent.AdErrorListener {

    /**
     * Event key used to pull tracking URLs out of the processed XML; they are forwarded only after
     * IMA loads the ad.
     */
    private static final String ON_VAST_LOADED_TRACKING_EVENT_KEY = "onVastLoad";

    private static final String MOC_PREFIX = "file://";
    /**
     * In milliseconds, so 3000 is three seconds, as IMA's setVastLoadTimeout expects.
     */
    private static final int TIMEOUT_RANGE = 3000; // VAST load timeout for IMA ads requests

    private final Context context;
    private final String loaderName;

    private final boolean shouldSkipOffset;
    /**
     * Set true when a load starts, and set false by onAdsManagerLoaded or onAdError.
     */
    private boolean timeoutIsAllow;
    /**
     * Supplies the UI container, video player and content progress provider for IMA;
     * removeVastView sets it to null.
     */
    private VastView vastView;
    private final AdsLoader mAdsLoader;
    private final ImaSdkFactory mSdkFactory;
    private VastAdLoaderInterface vastAdLoaderInterface;
    /**
     * When null, screened XML goes straight to skip-offset stripping and validation; when set, a
     * null result ends the load with an error.
     */
    @Nullable private VastXmlInterceptor vastXmlInterceptor;  // Ad Pod
    /**
     * Set by loadAd or loadAdsAsStub; until then getVastBlockId returns 0 and onAdsManagerLoaded
     * passes nothing on.
     */
    private AdLoadParam adLoadParam = null;
    private final VastProcessor vastProcessor;
    /**
     * Tracking URLs from the last processed XML, held until onAdsManagerLoaded forwards them once
     * and resets this to empty.
     */
    @NotNull private List<String> onVastLoadedTrackingUrl = Collections.emptyList();

    public VastLoader(final Context context, final String loaderName, boolean shouldSkipOffset) {

        this.context = context;
        this.loaderName = loaderName;
        this.shouldSkipOffset = shouldSkipOffset;

        long t = System.currentTimeMillis();
        NLog.printAdsLog(">>> MEASURE VastLoader creation -> time = " + t);

        // The view is created before the AdsLoader because its container and player build the ad
        // display container.
        vastView = createVastView(context, loaderName);

        vastProcessor = new VastProcessorImpl(NskConfiguration.getSharedOkHttpClient());

        mSdkFactory = ImaSdkManager.INSTANCE.getSdkFactory();
        mAdsLoader = mSdkFactory.createAdsLoader(
                context,
                ImaSdkManager.INSTANCE.getSdkSettings(),
                ImaSdkFactory.createAdDisplayContainer(vastView.getVastUiContainer(), vastView.getVideoAdPlayer()));
        // Registers for both IMA callbacks; removeListenersAndInterfaces detaches them.
        mAdsLoader.addAdsLoadedListener(this);
        mAdsLoader.addAdErrorListener(this);

        NLog.printAdsLog(">>> MEASURE VastLoader creation time = " + (System.currentTimeMillis() - t));
    }

    public void setVastAdLoaderInterface(VastAdLoaderInterface vastAdLoaderInterface) {
        this.vastAdLoaderInterface = vastAdLoaderInterface;
    }

    public void setVastXmlInterceptor(VastXmlInterceptor interceptor) {
        this.vastXmlInterceptor = interceptor;
    }

    private VastView createVastView(final Context context, final String loaderName) {

        VastView vastView = new VastView(context, loaderName);
        vastView.setName(loaderName);
        return vastView;
    }

    /**
     * Wraps failures found before IMA sees the XML as an IMA LOAD / UNKNOWN_AD_RESPONSE error.
     * They then reach the same vastLoadedError callback as real IMA errors.
     */
    @NonNull
    private static AdErrorEvent getCustomAdErrorEvent(final String message) {

        final AdError adError = new AdError(
                AdError.AdErrorType.LOAD,
                AdError.AdErrorCode.UNKNOWN_AD_RESPONSE, message
        );

        return new AdErrorEvent() {

            @NonNull
            @Override
            public AdError getError() {
                return adError;
            }

            @NonNull
            @Override
            public Object getUserRequestContext() {
                return new Object();
            }
        };
    }

    /**
     * True only when loaderName equals the R.string.first resource; a null context or name gives
     * false.
     */
    private boolean isItFirstLoader() {

        if (context == null) return false;
        return loaderName != null && loaderName.equals(context.getString(R.string.first));
    }

    /**
     * Reads the whole asset named by the URL after the prefix. Any read failure or an empty file
     * yields "", not null, so it still goes through the marker and validity checks.
     */
    private String loadXmlFromAssets(AdLoadParam adLoadParam) {

        String fileName = adLoadParam.getVastUrl().substring(MOC_PREFIX.length());
        try {
            InputStream is = context.getApplicationContext().getAssets().open(fileName);
            int size = is.available();
            byte[] buffer = new byte[size];
            int len = is.read(buffer);
            String result = len > 0 ? new String(buffer, 0, len) : "";
            is.close();
            return result;
        } catch (Exception e) {
            NLog.printAdsLog("VastLoader.requestAds - Error reading VAST from assets: " + fileName + "\n" + e.getMessage());
            return "";
        }
    }

    private void requestAds(String url) {

        NLog.printAdsLog("VastLoader.requestAds(" + url +") time=" + System.currentTimeMillis());

        AdsRequest request = mSdkFactory.createAdsRequest();
        AdsRequest requestImpl = request;

        requestImpl.setVastLoadTimeout(TIMEOUT_RANGE);

        if (adLoadParam.getVastUrl().startsWith(MOC_PREFIX)) {

            String fileName = url.substring(MOC_PREFIX.length());
            try {
                InputStream is = context.getApplicationContext().getAssets().open(fileName);
                int size = is.available();
                byte[] buffer = new byte[size];
                int len = is.read(buffer);
                String result = len > 0 ? new String(buffer, 0, len) : "";
                is.close();
                request.setAdsResponse(result);
            } catch (Exception e) {
                NLog.printAdsLog("VastLoader.requestAds - Error reading VAST from assets: " + fileName + "\n" + e.getMessage());
                requestImpl.setAdTagUrl(url);
            }
        } else {
            requestImpl.setAdTagUrl(url);
        }

        // Gives IMA the view's provider for content playback progress.
        requestImpl.setContentProgressProvider(vastView.getContentProgressProvider());
        // Tells IMA the ad will play with sound.
        requestImpl.setAdWillPlayMuted(false);
        mAdsLoader.requestAds(request);

        NLog.printAdsLog("Request ads from server: " + url);

        if (vastAdLoaderInterface != null) {
            vastAdLoaderInterface.vastAdsRequest(url);
        }
    }

    // Ad Pod: request IMA directly with provided VAST xml (no redirect)
    private void requestAdsWithVastResponse(final String vastXml) {

        NLog.printAdsLog("VastLoader.requestAdsWithVastResponse() time=" + System.currentTimeMillis());
        AdsRequest request = mSdkFactory.createAdsRequest();
        AdsRequest requestImpl = request;
        requestImpl.setVastLoadTimeout(TIMEOUT_RANGE);
        // The XML is given as the response, so IMA parses it directly instead of fetching an ad
        // tag; processFetchedVastXml ends here.
        requestImpl.setAdsResponse(vastXml);
        requestImpl.setContentProgressProvider(vastView.getContentProgressProvider());
        requestImpl.setAdWillPlayMuted(false);
        mAdsLoader.requestAds(request);

        NLog.printAdsLog("Request ads from IMA SDK using provided VAST XML response.");

        if (vastAdLoaderInterface != null) {
            // Here the interface receives the XML itself, not a URL.
            vastAdLoaderInterface.vastAdsRequest(vastXml);
        }
    }

    /**
     * Replaces {{TRACEID}} in any letter case with the trace id, e.g. "…?t={{TraceId}}" with id
     * "abc" becomes "…?t=abc". Asset URLs skip the fetch and are processed at once. Other URLs are
     * fetched asynchronously, and a fetch error goes straight to vastLoadedError.
     */
    private void requestVastXml(AdLoadParam adLoadParam) {

        String vastUrl = adLoadParam.getVastUrl()
                .replaceAll("(?i)\\{\\{TRACEID\\}\\}", adLoadParam.getTraceId());

        if (adLoadParam.getVastUrl().startsWith(MOC_PREFIX)) {
            String vastXml = loadXmlFromAssets(adLoadParam);
            processFetchedVastXml(vastXml, adLoadParam);
            return;
        }

        vastProcessor.fetchVastXmlAsync(vastUrl, new VastXmlCallback() {

            @Override
            public void onSuccess(@Nullable String data) {
                processFetchedVastXml(data, adLoadParam);
            }

            @Override
            public void onError(@NonNull Exception exception) {

                final String msg = "Failed to fetch VAST XML: " + exception.getMessage();
                NLog.printAdsLog("VastLoader.onError - " + msg);

                AdErrorEvent adErrorEvent = getCustomAdErrorEvent(msg);
                if (vastAdLoaderInterface != null) {
                    vastAdLoaderInterface.vastLoadedError(adLoadParam, adErrorEvent, isItFirstLoader());
                }
            }
        });
    }

    /**
     * Runs the checks in a fixed order, and each failure ends the load: null data, then no-banner,
     * then no-ad error, then the interceptor, skip-offset cutting and validity. The marker checks
     * run on the raw response, so the interceptor only sees responses that may hold an ad.
     * Validation runs last, so it checks the XML that IMA will actually receive.
     */
    private void processFetchedVastXml(String data, AdLoadParam adLoadParam) {

        if (data == null) {
            final String errorMsg = "Fetched VAST XML was null";
            NLog.printAdsLog("VastLoader.processFetchedVastXml - " + errorMsg);

            if (vastAdLoaderInterface != null) {
                AdErrorEvent adErrorEvent = getCustomAdErrorEvent(errorMsg);
                vastAdLoaderInterface.vastLoadedError(adLoadParam, adErrorEvent, isItFirstLoader());
            }
            return;
        }

        // Goes through onAdError, which clears timeoutIsAllow and forwards the error, but only
        // when an interface is set.
        if (vastProcessor.hasNoBannerTag(data)) {
            final String errorMsg = "The ad response was not understood and cannot be parsed (contains <nobanner> tag).";
            NLog.printAdsLog("VastLoader.loadAd - VAST XML contains <nobanner> tag. Reporting ad error.");

            if (vastAdLoaderInterface != null) {
                AdErrorEvent adErrorEvent = getCustomAdErrorEvent(errorMsg);
                onAdError(adErrorEvent);
            }
            return;
        }

        if (vastProcessor.hasNoAdErrorTag(data)) {
            final String errorMsg = "No Ads VAST response after one or more Wrappers (contains <Error>no ad</Error> tag).";
            NLog.printAdsLog("VastLoader.loadAd - VAST XML contains <Error>no ad</Error> tag. Reporting ad error.");

            if (vastAdLoaderInterface != null) {
                AdErrorEvent adErrorEvent = getCustomAdErrorEvent(errorMsg);
                onAdError(adErrorEvent);
            }
            return;
        }

        @Nullable String processed = data;

        // Ad Pod interception (optional)
        final VastXmlInterceptor iface = vastXmlInterceptor;
        // The field is read once into a local, so a concurrent setVastXmlInterceptor cannot change
        // it mid-check.
        if (iface != null) {
            processed = iface.intercept(data);
            if (processed == null) {
                NLog.printAdsLog("VastLoader: interceptor returned null (nothing to show)");
                if (vastAdLoaderInterface != null) {
                    AdErrorEvent adErrorEvent =  getCustomAdErrorEvent("Ad Pod: no ad to show for the slot");
                    vastAdLoaderInterface.vastLoadedError(adLoadParam, adErrorEvent, isItFirstLoader());
                }
                return;
            }
        }

        // Flag fixed at construction.
        if (shouldSkipOffset) {
            processed = vastProcessor.skipOffsetCutter(processed);
        }

        // At this point processed can be null only from skipOffsetCutter, because a null
        // interceptor result has already returned.
        if (processed == null || !vastProcessor.isValidVast(processed)) {
            final String msg = (processed == null)
                    ? "Failed to process VAST XML (skipOffsetCutter returned null or input was null)"
                    : "Failed to parse VAST XML (isValidVast returned false)";

            NLog.printAdsLog("VastLoader.loadAd - " + msg);

            if (vastAdLoaderInterface != null) {
                AdErrorEvent adErrorEvent = getCustomAdErrorEvent(msg);
                onAdError(adErrorEvent);
            }
            return;
        }

        // Overwrites any earlier list, even with an empty one, so stale URLs from a previous load
        // are not sent.
        List<String> trackingList = vastProcessor.extractTrackingUrl(ON_VAST_LOADED_TRACKING_EVENT_KEY, processed);
        onVastLoadedTrackingUrl = trackingList;
        if (!trackingList.isEmpty()) {
            String pixelUrl = trackingList.toString();
            NLog.printAdsLog("### New pixel founded --> " + pixelUrl);
        }
        requestAdsWithVastResponse(processed);
    }

    /**
     * Returns 0 before any load has set adLoadParam.
     */
    public int getVastBlockId() {
        return (adLoadParam != null) ? adLoadParam.getVastBlockId() : 0;
    }

    /**
     * Records the params, marks the load in progress, calls sayLoadStarted, sends the ad request
     * event through NskConfiguration and then starts the fetch.
     */
    public void loadAd(AdLoadParam adLoadParam) {
        this.adLoadParam = adLoadParam;

        NLog.printAdsLog("VastLoader.loadAd("+ adLoadParam.getVastUrl() +", " + adLoadParam.getVastId() + ", " + adLoadParam.getVastBlockId() + ") time=" + System.currentTimeMillis());

        timeoutIsAllow = true;

        if (vastAdLoaderInterface != null) {
            vastAdLoaderInterface.sayLoadStarted();
        }

        NskConfiguration.sendAdRequestNoWrapperEvent(adLoadParam);

        requestVastXml(adLoadParam);
    }

    /**
     * Same load path as loadAd, but without sayLoadStarted or the ad request event.
     */
    public void loadAdsAsStub(AdLoadParam adLoadParam) {

        this.adLoadParam = adLoadParam;
        NLog.printAdsLog("VastLoader.loadAdsAsStub(" + adLoadParam.getVastUrl() + "), "+ vastView.getName());

        timeoutIsAllow = true;
        requestVastXml(adLoadParam);
    }

    /**
     * Handles both IMA errors and the custom events built by getCustomAdErrorEvent.
     */
    @Override
    public void onAdError(@NonNull AdErrorEvent adErrorEvent) {

        com.google.ads.interactivemedia.v3.api.AdError adError = adErrorEvent.getError();

        NLog.printAdsLog("VastLoader.onAdError(adErrorEvent -> " + adError.getErrorType() +", " + adError.getErrorCode() +", "+adErrorEvent.getError().getMessage() +") time=" + System.currentTimeMillis());

        if (timeoutIsAllow) {
            timeoutIsAllow = false;
        }

        if (vastAdLoaderInterface != null) {
            vastAdLoaderInterface.vastLoadedError(adLoadParam, adErrorEvent, isItFirstLoader());
        }
    }

    /**
     * True only while the view exists and its player reports it is not available; false once
     * removeVastView has run.
     */
    public boolean vastViewPlayerBusy(){
        if(vastView == null)
            return false;
        else
            return !vastView.isPlayerAvailable();
    }

    /**
     * On IMA success, the view, the AdsManager and the params go to the interface. Stored tracking
     * URLs follow once and are then cleared. Without an interface or params, the manager is not
     * passed on.
     */
    @Override
    public void onAdsManagerLoaded(@NonNull AdsManagerLoadedEvent adsManagerLoadedEvent) {
        NLog.printAdsLog("VastLoader.onAdsManagerLoaded() time=" + System.currentTimeMillis());

        timeoutIsAllow = false;

        AdsManager mAdsManager = adsManagerLoadedEvent.getAdsManager();
        if (vastAdLoaderInterface != null && adLoadParam != null) {
            vastAdLoaderInterface.vastLoadedSuccess(vastView, mAdsManager, adLoadParam, isItFirstLoader());
            if (!onVastLoadedTrackingUrl.isEmpty()) {
                vastAdLoaderInterface.onTrackingUrlExtracted(onVastLoadedTrackingUrl);
                onVastLoadedTrackingUrl = Collections.emptyList();
            }
        } else {
            if (adLoadParam == null) NLog.printAdsLog(">>> Alarm! AdLoadParam is NULL!");
        }
    }

    /**
     * Detaches this instance from the IMA loader so that no further IMA callbacks arrive.
     */
    public void removeListenersAndInterfaces() {

        if (mAdsLoader != null) {

            mAdsLoader.removeAdErrorListener(this);
            mAdsLoader.removeAdsLoadedListener(this);
        }
    }

    /**
     * Releases the video player and drops the view and the interface, so later results are not
     * delivered.
     */
    public void removeVastView() {
        if (vastView != null) {
            vastView.removeVideoPlayer();
            vastView = null;
        }
        if (vastAdLoaderInterface != null) {
            vastAdLoaderInterface = null;
        }
    }

    /**
     * Returns a result only when the interceptor is an AdPodVastInterceptor; otherwise, or with no
     * interceptor, it returns null.
     */
    public @Nullable AdPodFitResult getLastAdPodFitResult() {
        final VastXmlInterceptor i = vastXmlInterceptor;
        if (i instanceof AdPodVastInterceptor) return ((AdPodVastInterceptor) i).getLastFitResult();
        return null;
    }
}
