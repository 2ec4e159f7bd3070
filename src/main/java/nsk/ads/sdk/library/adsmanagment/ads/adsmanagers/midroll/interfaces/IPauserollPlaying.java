/*
 * A one-method extension of IVastPlaying, so a pauseroll listener also receives every shared ad
 * callback.
 */
package nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.interfaces;

import nsk.ads.sdk.library.adsmanagment.ads.parent.interfaces.IVastPlaying;

/** IVastPlaying of the pauseroll, which also reports when its first ad is ready to play. */
public interface IPauserollPlaying extends IVastPlaying {
    void onVastAdReadyToPlay();
}
