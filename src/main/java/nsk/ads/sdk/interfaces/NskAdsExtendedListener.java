/*
 * Used in EXTERNAL_CONTROL, where the app applies the SDK's readiness, visibility, volume and
 * tracking events to its own player.
 */
package nsk.ads.sdk.interfaces;

import nsk.ads.sdk.library.configurator.enums.TrackerEnum;

/** NskAdsListener with the calls of the EXTERNAL_CONTROL mode, where the app drives the player. */
public interface NskAdsExtendedListener extends NskAdsListener {
    void onFirstMediaReady();

    void setPlayerViewVisibility(int visibility);

    void setVolume(float volume);

    void onEvent(TrackerEnum trackerEnum, String value);
}
