/*
 * The manifest is typed as Object, so any manifest format passes through this one method.
 */
package nsk.ads.sdk.library.adsmanagment.ads.parent.interfaces;

/** Gets each manifest the content player loads, with the player position at that time. */
public interface IPlayerManifestListener {
    void deliverManifest(Object manifest, long manifestTime);
}
