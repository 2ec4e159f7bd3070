/*
 * A single call that starts a duration lookup for a URL, with a retry count.
 */
package nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.interfaces;

/** Asks for the real duration of a cue's ad break. */
public interface IDurationChecker {
    void requestDuration(String tncUrl, int retries);
}
