/*
 * Receives monitoring events across each creative's life, such as VAST loading, errors, skip,
 * click, start, the 1q, 2q and 3q points, and end. Each event carries MonitoringParams; errors add
 * a MonitoringError, and tracking failures add the failed URL and an int error code.
 */
package nsk.ads.sdk.interfaces;

import nsk.ads.sdk.library.configurator.data.MonitoringError;
import nsk.ads.sdk.library.configurator.data.MonitoringParams;

/** The app's receiver of the SDK's ad monitoring events. */
public interface NskMonitoringListener {
    void onAdCreativeVastLoaded(MonitoringParams params);

    void onAdRequestNoWrapper(MonitoringParams params);

    void onAdError(MonitoringParams params, MonitoringError adError);

    void onAdCreativeSkip(MonitoringParams params);

    void onAdCreativeLoaded(MonitoringParams params);

    void onAdCreativeClick(MonitoringParams params);

    void onAdCreative1q(MonitoringParams params);

    void onAdCreative2q(MonitoringParams params);

    void onAdCreative3q(MonitoringParams params);

    void onAdCreativeStart(MonitoringParams params);

    void onAdCreativeEnd(MonitoringParams params);

    void onAdTrackingFailed(MonitoringParams params, String adTrackingFailedUrl, int errorCode);
}
