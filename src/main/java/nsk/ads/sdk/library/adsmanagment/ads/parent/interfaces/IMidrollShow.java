/*
 * Implemented by the midroll side; onInsufficientAdLeadTime and the scheduled-break pair have the
 * same signatures as the methods of those names in IVastPlaying.
 */
package nsk.ads.sdk.library.adsmanagment.ads.parent.interfaces;

/** What ManifestManager asks of the midroll when a scheduled ad break comes. */
public interface IMidrollShow {
    void needShowMidrolls(long durationMidroll);

    void needSendStartEvent();

    void onInsufficientAdLeadTime(long adLeadTime, long minimumAdLeadTime);

    void onScheduledAdBreakStart(long startTime, long duration);

    void onScheduledAdBreakEnd();
}
