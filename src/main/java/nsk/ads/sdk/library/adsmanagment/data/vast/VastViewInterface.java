/*
 * Calls are keyed by containerName or by isCallFromFirstVast, so a manager with two VastViews can
 * tell which one reported. vastViewOnLoad also carries the maximum duration as a double.
 * vastViewOnAdPodFatalError carries a message and a URL instead of a container.
 */
package nsk.ads.sdk.library.adsmanagment.data.vast;

/** What a VastView reports to its VAST manager about the creative it shows. */
public interface VastViewInterface {
    void vastViewOnLoad(String containerName, String mediaUrl, double maxDuration);

    void vastViewOnNewMediaToSave(String mediaUrl, boolean isCallFromFirstVast);

    void vastViewOnSimilarAds(boolean isCallFromFirstVast);

    void vastViewOnCreativeLoaded(String containerName, String mediaUrl);

    void vastViewOnCreativeCompleted(String containerName, String mediaUrl);

    void vastViewOnPlay(String containerName, boolean isAdDisplayed);

    void vastViewOnPause(String containerName);

    void vastViewOnStop(String containerName);

    void vastViewOnAdPodFatalError(String message, String url);
}
