/*
 * TrackAction that fires its callback once playback reaches or passes targetTime, then reports
 * itself finished by returning false.
 */
package ru.valvoro.ctc_android_adsdk.view;

import ru.valvoro.tvis.views.TrackAction;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public final class Once implements TrackAction {

    @NotNull
    public final Function0<Unit> action;
    public final double targetTime;

    public Once(double targetTime, @NotNull Function0<Unit> action) {
        this.targetTime = targetTime;
        this.action = action;
    }

    @Override
    public boolean process(double seconds) {
        // With a target of 10.0, 9.9 keeps waiting, while 10.0 and 12.5 both fire. A target that
        // is jumped over still fires.
        if (seconds < this.targetTime) {
            return true;
        }
        this.action.invoke();
        return false;
    }
}
