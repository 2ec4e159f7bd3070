/*
 * TrackAction that fires its callback only when playback time lands within delta seconds of
 * targetTime, then reports itself finished.
 */
package ru.valvoro.ctc_android_adsdk.view;

import ru.valvoro.tvis.views.TrackAction;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public final class OncePrecise implements TrackAction {

    @NotNull
    public final Function0<Unit> action;
    public final double delta;
    public final double targetTime;

    public OncePrecise(double targetTime, double sensitivityInSeconds, @NotNull Function0<Unit> action) {
        this.targetTime = targetTime;
        this.delta = sensitivityInSeconds;
        this.action = action;
    }

    @Override
    public boolean process(double seconds) {
        // With a target of 10 and a delta of 0.5, 9.4 and 10.6 keep waiting, while anything from
        // 9.5 to 10.5 fires. A seek that jumps past the window never fires.
        if (this.targetTime > seconds + this.delta) {
            return true;
        }
        if (this.targetTime < seconds - this.delta) {
            return true;
        }
        this.action.invoke();
        return false;
    }
}
