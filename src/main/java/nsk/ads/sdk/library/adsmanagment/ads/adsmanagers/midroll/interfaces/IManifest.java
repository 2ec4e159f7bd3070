/*
 * A read-only view of the midroll state: two flags and a duration.
 */
package nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.interfaces;

/** The midroll state that ManifestManager may read. */
public interface IManifest {
    boolean isMidrollPlaying();

    boolean isScteFound();

    long getDurationMidroll();
}
