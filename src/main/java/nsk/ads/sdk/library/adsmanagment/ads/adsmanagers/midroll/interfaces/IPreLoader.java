/*
 * A one-method hook that takes a remaining-time value and begins the first load.
 */
package nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.interfaces;

/** Starts loading the first midroll ads ahead of the break. */
public interface IPreLoader {
    void loadFirstAds(long remainingTime);
}
