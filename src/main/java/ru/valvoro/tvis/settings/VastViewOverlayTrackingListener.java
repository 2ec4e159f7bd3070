/*
 * Receives overlay playback, interaction and layout events for tracking. Time arrives as a whole
 * number and size as doubles.
 */
package ru.valvoro.tvis.settings;

public interface VastViewOverlayTrackingListener {

    void onClose();

    void onExpanded();

    void onPlay();

    void onBuffering(boolean buffering);

    void onSkip();

    void goTo();

    void onTimeUpdate(int time);

    void onSizeChanged(double x, double y, double width, double height);
}
