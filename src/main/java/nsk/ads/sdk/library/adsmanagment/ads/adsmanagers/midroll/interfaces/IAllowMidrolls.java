/*
 * Setters that receive a cue's UPID, avail number, midroll duration and the cue duration used in
 * the VAST request.
 */
package nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.interfaces;

/** The values of the cue that ManifestManager hands to the midroll before it starts. */
public interface IAllowMidrolls {
    void setUpid(String upid);

    void setAvailNumber(int availNumber);

    void setDurationMidroll(long durationMidroll);

    void setCueDurationForVastRequest(long durationCueForVastRequest);
}
