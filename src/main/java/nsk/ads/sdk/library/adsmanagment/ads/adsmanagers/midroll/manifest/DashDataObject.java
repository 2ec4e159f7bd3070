/*
 * An immutable holder for one event, with all fields public final and set only by the constructor.
 * toString prints the id, duration, presentation time, timescale and publish time, but leaves out
 * the payload, the time shift and the current position.
 */
package nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.manifest;

/**
 * One SCTE-35 event of a DASH manifest's event stream: its base64 payload and the manifest times
 * needed to place it against the player position.
 */
public class DashDataObject {
    public final long publishTimeMs;
    public final long timeShiftMs;
    public final long id;
    /**
     * Like duration, this is in timescale units, as in a DASH event stream. For example, 900000
     * with a timescale of 90000 is 10 seconds.
     */
    public final long presentationTimes;
    public final long timescale;
    public final long duration;
    public final String eventMessage;
    public final long currentPosition;

    public DashDataObject(long publishTimeMs, long timeShiftMs, long id, long presentationTimes,
                          long timescale, long duration, String eventMessage, long currentPosition) {
        this.publishTimeMs = publishTimeMs;
        this.timeShiftMs = timeShiftMs;
        this.id = id;
        this.presentationTimes = presentationTimes;
        this.timescale = timescale;
        this.duration = duration;
        this.eventMessage = eventMessage;
        this.currentPosition = currentPosition;
    }

    @Override
    public String toString() {
        return "DashDataObject{id=" + id + ", duration=" + duration + ", presentationTimes=" + presentationTimes
                + ", timescale=" + timescale + ", publishTimeMs=" + publishTimeMs + "}";
    }
}
