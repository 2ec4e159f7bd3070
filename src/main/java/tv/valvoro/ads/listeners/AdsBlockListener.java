/*
 * Empty hooks for an ad block's start, completion, preparation result, each ad request and request
 * errors; subclasses override only what they need.
 */
package tv.valvoro.ads.listeners;

import org.jetbrains.annotations.NotNull;

import tv.valvoro.ads.entries.AdData;

public class AdsBlockListener {
    public AdsBlockListener() {
    }

    public void onAdsBlockStarted() {

    }

    public void onAdsBlockCompleted() {

    }

    public void onAdPrepared(final boolean isPrepared){

    }

    public void onAdRequest(@NotNull AdData ad) {

    }

    public void onAdRequestError(@NotNull String tag, @NotNull Throwable exception) {

    }
}
