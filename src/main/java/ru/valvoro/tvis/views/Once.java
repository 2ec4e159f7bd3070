/*
 * One-time trigger. process returns true while time is below targetTime; at or past targetTime it
 * runs the action and returns false.
 */
package ru.valvoro.tvis.views;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public final class Once implements TrackAction {
    public final double targetTime;
    @NotNull
    public final Function0<Unit> action;

    public Once(double targetTime, @NotNull Function0<Unit> action) {
        this.targetTime = targetTime;
        this.action = action;
    }

    @Override
    public boolean process(double time) {
        // With targetTime 5, a time of 4.9 returns true; a time of 5.0, or a jump to 7, runs the
        // action.
        if (time < targetTime) {
            return true;
        }
        action.invoke();
        return false;
    }
}
