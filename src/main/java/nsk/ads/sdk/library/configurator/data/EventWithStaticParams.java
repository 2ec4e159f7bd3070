/*
 * Pairs a tracking event with the wall-clock time, in epoch milliseconds, read when the object is
 * built. TrackerHash.getTrackerUrls puts that time into each URL's {{TIMESTAMP}} placeholder.
 */
package nsk.ads.sdk.library.configurator.data;

import nsk.ads.sdk.library.configurator.enums.TrackerEnum;

/** A tracking event with the moment it happened, which goes into its URLs. */
public class EventWithStaticParams {
    private final TrackerEnum eventName;
    private final long eventEpochTimeMilliSeconds;

    public EventWithStaticParams(TrackerEnum eventName) {
        this.eventName = eventName;
        // The time is read once, in the constructor, so every URL of one event gets the same time
        // even if the URLs are built or sent later.
        this.eventEpochTimeMilliSeconds = System.currentTimeMillis();
    }

    public TrackerEnum getEventName() {
        return eventName;
    }

    /** As a string, the form it goes into the URLs and to IEventInterface.sentEvent in. */
    public String getEventEpochTimeMilliSeconds() {
        return String.valueOf(eventEpochTimeMilliSeconds);
    }
}
