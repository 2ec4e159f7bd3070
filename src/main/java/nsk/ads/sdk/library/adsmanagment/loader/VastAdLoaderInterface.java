/*
 * Callbacks for one request's lifecycle: load started, the URL or XML actually requested, then
 * either success or failure. Success brings the loaded VastView and the IMA AdsManager; failure
 * brings the AdErrorEvent. isCallFromFirstVast tells which of the two VAST slots made the request.
 * onTrackingUrlExtracted passes on the tracking URLs the loader extracted.
 */
package nsk.ads.sdk.library.adsmanagment.loader;

import androidx.annotation.NonNull;

import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdsManager;

import java.util.List;

import nsk.ads.sdk.library.adsmanagment.data.vast.VastView;
import nsk.ads.sdk.library.configurator.data.AdLoadParam;

/** What a VastLoader reports to its VAST manager about one VAST request. */
public interface VastAdLoaderInterface {
    void sayLoadStarted();

    void vastAdsRequest(String vastUrlOrXml);

    void vastLoadedSuccess(@NonNull VastView loadedVastView, AdsManager adsManager, @NonNull AdLoadParam loadParam, boolean isCallFromFirstVast);

    void vastLoadedError(AdLoadParam loadParam, AdErrorEvent adErrorEvent, boolean isCallFromFirstVast);

    void onTrackingUrlExtracted(@NonNull List<String> trackingUrls);
}
