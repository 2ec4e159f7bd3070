/*
 * One-time trigger that fires only when the time lands within delta of targetTime, bounds
 * included.
 */
package ru.valvoro.tvis.views;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public final class OncePrecise implements TrackAction {
    public final double targetTime;
    public final double delta;
    @NotNull
    public final Function0<Unit> action;

    public OncePrecise(double targetTime, double delta, @NotNull Function0<Unit> action) {
        this.targetTime = targetTime;
        this.delta = delta;
        this.action = action;
    }

    @Override
    public boolean process(double time) {
        // With targetTime 10 and delta 0.5, a time of 9.4 returns true, 9.6 runs the action, and
        // 10.6 also returns true, so a time that jumps over the window never fires it.
        if (targetTime > time + delta || targetTime < time - delta) {
            return true;
        }
        action.invoke();
        return false;
    }
}
