/*
 * Joins IVastPlaying and IManifest, and adds ready-to-play notices for VAST and Yandex ads, a
 * setter for the VAST-playing flag and two ways to close the midroll.
 */
package nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.interfaces;

import nsk.ads.sdk.library.adsmanagment.ads.parent.interfaces.IVastPlaying;

/** What MidrollVastManager tells MidrollAdsManager about the midroll block. */
public interface IMidrollPlaying extends IVastPlaying, IManifest {
    void onVastAdReadyToPlay();

    void onYandexAdReadyToPlay();

    void setIsVastPlaying(boolean isVastPlaying);

    void closeMidrollBecauseError();

    void closeMidrollBecauseStubIsPlayingEnd();
}
