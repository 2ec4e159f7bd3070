/*
 * Subclasses implement onVastError; onAdError logs the IMA error message with the slot and then
 * delegates. The slot flags are fixed at construction, so one listener instance belongs to one
 * VAST player slot.
 */
package nsk.ads.sdk.library.adsmanagment.ads.parent.vastinterfaces.vast;

import com.google.ads.interactivemedia.v3.api.AdErrorEvent;

import nsk.ads.sdk.library.common.logs.NLog;

/** Hands an IMA ad error on with the VAST player slot (first or second) it came from. */
public abstract class VastAdErrorListener implements AdErrorEvent.AdErrorListener {
    private final boolean firstVastReady;
    private final boolean secondVastReady;

    public VastAdErrorListener(boolean firstVastReady, boolean secondVastReady) {
        this.firstVastReady = firstVastReady;
        this.secondVastReady = secondVastReady;
    }

    @Override
    public void onAdError(AdErrorEvent adErrorEvent) {
        // firstVastReady alone decides both the FIRST or SECOND log tag and the
        // originFirstVastManager flag passed on.
        NLog.printAdsLog("### AdErrorEvent " + adErrorEvent.getError().getMessage() + (firstVastReady ? " FIRST" : " SECOND"));
        onVastError(adErrorEvent, firstVastReady);
    }

    public abstract void onVastError(AdErrorEvent adErrorEvent, boolean originFirstVastManager);
}
