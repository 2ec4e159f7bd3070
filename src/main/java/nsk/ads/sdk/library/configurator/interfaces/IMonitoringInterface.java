/*
 * Has one callback for each monitored moment of an ad's life, from the VAST response through
 * playback progress to click, skip, end and errors. Each callback passes the ad's MonitoringParams
 * so the listener can tell which ad it concerns. The order of the declarations says nothing about
 * the order of the calls.
 */
package nsk.ads.sdk.library.configurator.interfaces;

import nsk.ads.sdk.library.configurator.data.MonitoringError;
import nsk.ads.sdk.library.configurator.data.MonitoringParams;

/** The monitoring callbacks that the Tracker hands on to the app's NskMonitoringListener. */
public interface IMonitoringInterface {
    void sentCreativeVastLoaded(MonitoringParams monitoringParams);

    void sentAdRequestNoWrapper(MonitoringParams monitoringParams);

    /**
     * This is the only callback that also carries a MonitoringError describing what failed.
     */
    void sentAdErrorEvent(MonitoringParams monitoringParams, MonitoringError monitoringError);

    void sentCreativeSkipEvent(MonitoringParams monitoringParams);

    void sentCreativeLoadedEvent(MonitoringParams monitoringParams);

    void sentCreativeClickEvent(MonitoringParams monitoringParams);

    void sentAdCreative2q(MonitoringParams monitoringParams);

    void sentAdCreative3q(MonitoringParams monitoringParams);

    void sentAdCreative1q(MonitoringParams monitoringParams);

    void sentAdCreativeStart(MonitoringParams monitoringParams);

    void sentAdCreativeEnd(MonitoringParams monitoringParams);

    /**
     * Carries the tracker URL and the HTTP code of the failed tracking request, alongside the ad's
     * params.
     */
    void sentAdTrackingFailedEvent(MonitoringParams monitoringParams, String url, int code);
}
