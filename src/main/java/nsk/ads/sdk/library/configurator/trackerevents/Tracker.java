/*
 * Turns an event into tracker URLs and sends them, and passes each send's outcome on to a
 * configuration listener and a monitoring listener. sentEvent looks up the Track for the event
 * name, notifies the configuration listener, then fills placeholders in each URL, appends
 * parameters, cleans the URL and hands it to the shared EventSender. The constructor registers
 * this object as EventSender's listener, so the send results return here. Success and exception
 * errors are forwarded to nskConfigurationEvent, and HTTP status failures to monitoringInterface.
 * Both listeners are optional and set through setters; while one is null, its notifications are
 * dropped.
 */
package nsk.ads.sdk.library.configurator.trackerevents;

import androidx.annotation.Nullable;

import com.my.tracker.MyTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;

import nsk.ads.sdk.library.common.logs.NLog;
import nsk.ads.sdk.library.configurator.NskConfiguration;
import nsk.ads.sdk.library.configurator.data.EventWithStaticParams;
import nsk.ads.sdk.library.configurator.data.ExtendedEventParams;
import nsk.ads.sdk.library.configurator.data.MonitoringError;
import nsk.ads.sdk.library.configurator.data.MonitoringParams;
import nsk.ads.sdk.library.configurator.data.TrackerHash;
import nsk.ads.sdk.library.configurator.enums.TrackerEnum;
import nsk.ads.sdk.library.configurator.interfaces.IEventInterface;
import nsk.ads.sdk.library.configurator.interfaces.IEventSenderInterface;
import nsk.ads.sdk.library.configurator.interfaces.IMonitoringInterface;
import nsk.ads.sdk.library.configurator.interfaces.INskConfigurationEvent;
import nsk.ads.sdk.library.configurator.net.download.Url;
import nsk.ads.sdk.library.libsettings.globalparams.GlobalParamsSdk;

/**
 * Description: Tracker - класс, предназначенный для доставки events.
 */
public class Tracker implements IEventSenderInterface{

    /**
     * Holds the tracker URLs per event; for an event with no Track, sentEvent only calls
     * trackIsNull.
     */
    private final TrackerHash trackerHash;
    /**
     * One sender is shared by all events, but each send still runs on its own thread.
     */
    private final EventSender eventSender;
    /**
     * Also notified in sentEvent as an IEventInterface, and also gates the status-code onError
     * overload.
     */
    private INskConfigurationEvent nskConfigurationEvent;
    private IMonitoringInterface monitoringInterface;

    public Tracker(TrackerHash trackerHash) {
        this.trackerHash = trackerHash;
        eventSender = new EventSender();
        // EventSender calls back from OkHttp threads, so the overrides below run there.
        eventSender.setEventListener(this);
    }

    public HashMap<TrackerEnum, ArrayList<String>> getTrackerEnumStringHashMap(GlobalParamsSdk globalParamsSdk) {
        return trackerHash.getTrackerEnumStringHashMap(globalParamsSdk);
    }

    /**
     * Maps event kinds to monitoring calls one to one; a TrackerEnum not listed in the switch is
     * ignored, and so is every event while monitoringInterface is null.
     */
    public void sentMonitoringEvent(TrackerEnum trackerEnum, MonitoringParams monitoringParams) {
        if (monitoringInterface != null) {
            switch (trackerEnum) {
                case AD_REQUEST_NO_WRAPPER:
                    monitoringInterface.sentAdRequestNoWrapper(monitoringParams);
                    break;
                case VAST_LOADED:
                    monitoringInterface.sentCreativeVastLoaded(monitoringParams);
                    break;
                case CLIENT_CREATIVE_START:
                    monitoringInterface.sentAdCreativeStart(monitoringParams);
                    break;
                case CLIENT_CREATIVE_1Q:
                    monitoringInterface.sentAdCreative1q(monitoringParams);
                    break;
                case CLIENT_CREATIVE_2Q:
                    monitoringInterface.sentAdCreative2q(monitoringParams);
                    break;
                case CLIENT_CREATIVE_3Q:
                    monitoringInterface.sentAdCreative3q(monitoringParams);
                    break;
                case CLIENT_CREATIVE_END:
                    monitoringInterface.sentAdCreativeEnd(monitoringParams);
                    break;
                case CLIENT_AD_LOADED:
                    monitoringInterface.sentCreativeLoadedEvent(monitoringParams);
                    break;
                case ADVERT_CLICK:
                    monitoringInterface.sentCreativeClickEvent(monitoringParams);
                    break;
                case CLIENT_AD_BLOCK_SKIP:
                    monitoringInterface.sentCreativeSkipEvent(monitoringParams);
                    break;
            }
        }
    }

    public void sentMonitoringErrorEvent(MonitoringParams monitoringParams, MonitoringError monitoringError) {
        if (monitoringInterface != null) {
            monitoringInterface.sentAdErrorEvent(monitoringParams, monitoringError);
        }
    }

    /**
     * Reached when the listener's onSuccess threw; it is reported to monitoring as a tracking
     * failure with the URL and status code, and the exception itself is not forwarded.
     */
    @Override
    public void onError(TrackerEnum trackerEnum, Exception e, String url, int code, MonitoringParams monitoringParams){
        if (monitoringInterface != null) {
            monitoringInterface.sentAdTrackingFailedEvent(monitoringParams, url, code);
        }
    }

    /**
     * Covers non-2xx responses, which are reported to monitoring only when the configuration
     * listener is also set.
     */
    @Override
    public void onError(TrackerEnum trackerEnum, String url, int code, MonitoringParams monitoringParams){
        if (nskConfigurationEvent != null && monitoringInterface != null) {
            monitoringInterface.sentAdTrackingFailedEvent(monitoringParams, url, code);
        }
    }

    @Override
    public void onError(TrackerEnum trackerEnum, Exception e) {
        if (nskConfigurationEvent != null) {
            nskConfigurationEvent.onError(trackerEnum, e);
        }
    }

    @Override
    public void onError(TrackerEnum trackerEnum) {
        if (nskConfigurationEvent != null) {
            nskConfigurationEvent.onError(trackerEnum);
        }
    }

    @Override
    public void onSuccess(TrackerEnum trackerEnum) {
        if (nskConfigurationEvent != null) {
            nskConfigurationEvent.onSuccess(trackerEnum);
        }
    }

    public void sentEvent(EventWithStaticParams eventWithStaticParams, @Nullable ExtendedEventParams extendedEventParams, MonitoringParams monitoringParams) {
        final TrackerHash.Track track = trackerHash.getTracker(eventWithStaticParams.getEventName());
        if (track != null) {
            // The field is read once into a local, so the null check and the call see the same
            // listener.
            final IEventInterface iEventInterface = nskConfigurationEvent;
            if (iEventInterface != null) {
                // Sent before any URL is built, and even when getTrackerUrls yields no URLs.
                iEventInterface.sentEvent(eventWithStaticParams.getEventName(), eventWithStaticParams.getEventEpochTimeMilliSeconds());
            }

            for (String url : trackerHash.getTrackerUrls(track, eventWithStaticParams)) {
                String eventUrl = url;

                // Placeholders are replaced before the append parameters are added, so placeholder
                // keys never match the appended text.
                if (extendedEventParams != null) {
                    if (!extendedEventParams.getParamsForPlaceholder().isEmpty()) {
                        // Entries are applied in index order, each on the previous result, so a
                        // value inserted for an earlier key can be matched again by a later key.
                        for (int i = 0; i < extendedEventParams.getParamsForPlaceholder().size(); i++) {
                            String key = extendedEventParams.getParamsForPlaceholder().keyAt(i);
                            String value = extendedEventParams.getParamsForPlaceholder().valueAt(i);
                            // The key is used as a case-insensitive regular expression, so regex
                            // syntax in it takes effect (callers escape the braces of their
                            // placeholders); the value is inserted literally.
                            eventUrl = eventUrl.replaceAll("(?i)" + key, Matcher.quoteReplacement(value));
                        }
                    }
                    if (!extendedEventParams.getParamsForAppend().isEmpty()) {
                        eventUrl = Url.appendParamsToUrl(eventUrl, extendedEventParams.getParamsForAppend());
                    }
                }
                eventUrl = Url.clearUrlBeforeSend(eventUrl);
                if (eventWithStaticParams.getEventName() == TrackerEnum.AD_REQUEST_NO_WRAPPER) {//отправим получение бида в метрику
                    HashMap<String, String> bidEventParams = new HashMap<>();
                    // For example, a 300-character URL gives END_INDEX 255 and only its first 255
                    // characters are sent, while a 100-character URL gives 100 and is sent whole.
                    final int MAX_COUNT_URL_CHARACTERS = 255;//Максимально единовременное количество символов в url для отправки
                    final int END_INDEX = Math.min(eventUrl.length(), MAX_COUNT_URL_CHARACTERS);
                    bidEventParams.put("NscIdKey", NskConfiguration.getNscId());//передача id nsc (требуется в метрике)
                    bidEventParams.put("TrackerUrlKey", eventUrl.substring(0, END_INDEX));//передача url bid event (требуется в метрике)
                    // The metric event name is the enum constant's name(), here
                    // AD_REQUEST_NO_WRAPPER, and it is tracked once per URL of the event.
                    MyTracker.trackEvent(eventWithStaticParams.getEventName().name(), bidEventParams);
                }
                NLog.printEvent("eventUrl = " + eventUrl);
                // Each URL becomes a separate HTTP request carrying the same event name and
                // monitoringParams.
                eventSender.sendEvent(eventUrl, eventWithStaticParams.getEventName(), monitoringParams);//отправка event
            }
        } else if (nskConfigurationEvent != null) {
            // With no Track, no URL is sent; the configuration listener is told, but monitoring is
            // not.
            nskConfigurationEvent.trackIsNull(eventWithStaticParams.getEventName());
        }
    }

    public void setEventAndEventSenderInterface(INskConfigurationEvent iNskConfigurationEvent) {
        this.nskConfigurationEvent = iNskConfigurationEvent;
    }

    public void setMonitoringInterface(IMonitoringInterface iMonitoringInterface){
        this.monitoringInterface = iMonitoringInterface;
    }
}
