/*
 * Step-by-step time callback. In the implementations shown, false means a one-time action has run.
 */
package ru.valvoro.tvis.views;

public interface TrackAction {
    boolean process(double time);
}
