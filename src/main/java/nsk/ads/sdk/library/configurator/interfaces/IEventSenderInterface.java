/*
 * Reports the result of one tracking request. The onError overloads carry what is known, ranging
 * from the exception, URL, HTTP code and monitoring params down to the event alone.
 */
package nsk.ads.sdk.library.configurator.interfaces;

import nsk.ads.sdk.library.configurator.data.MonitoringParams;
import nsk.ads.sdk.library.configurator.enums.TrackerEnum;

/** The outcome of one tracking request of EventSender. */
public interface IEventSenderInterface {
    void onError(TrackerEnum trackerEnum, Exception e, String url, int code, MonitoringParams monitoringParams);

    void onError(TrackerEnum trackerEnum, String url, int code, MonitoringParams monitoringParams);

    void onError(TrackerEnum trackerEnum, Exception e);

    void onError(TrackerEnum trackerEnum);

    void onSuccess(TrackerEnum trackerEnum);
}
