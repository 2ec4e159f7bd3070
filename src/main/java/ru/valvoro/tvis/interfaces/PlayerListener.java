/*
 * Playback notifications for start, pause, resume and end, plus a played duration reported as a
 * double.
 */
package ru.valvoro.tvis.interfaces;

public interface PlayerListener {
    void playerDidEndPlaying();
    void playerWillStartPlaying();
    void playerPlayed(double duration);
    void playerWillPause();
    void playerWillContinue();

}
