/*
 * Three callbacks: a new cue has arrived, start a midroll given only an interval, or finish the
 * midroll with the given id.
 */
package nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.manifest;

import nsk.ads.sdk.library.adsmanagment.data.cue.Cue;

/** What CueStorage tells the manifest manager about the cues it holds. */
public interface ManifestManagerCommandListener {
    void onNewCue(Cue cue);

    void startMidrollWithoutDuration(int interval);

    void finishMidroll(int id);
}
