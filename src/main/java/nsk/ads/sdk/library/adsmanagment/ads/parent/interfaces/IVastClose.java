/*
 * A single callback with no arguments, made when the break's scheduled end time comes.
 */
package nsk.ads.sdk.library.adsmanagment.ads.parent.interfaces;

/** Told when the scheduled end of the ad break has come. */
public interface IVastClose {
    void needCloseVastAdsByTime();
}
