/*
 * Called once for each tracking URL sent, with its event, and called when an event has no Track.
 */
package nsk.ads.sdk.library.configurator.interfaces;

import nsk.ads.sdk.library.configurator.enums.TrackerEnum;

/** Told of each tracking event that is sent, and of events the configuration has no URL for. */
public interface IEventInterface {
    void sentEvent(TrackerEnum trackerEnum, String url);

    void trackIsNull(TrackerEnum trackerEnum);
}
