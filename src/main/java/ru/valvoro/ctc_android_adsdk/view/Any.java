/*
 * TrackAction that passes the current playback position, in seconds, to its callback on every
 * process call.
 */
package ru.valvoro.ctc_android_adsdk.view;

import ru.valvoro.tvis.views.TrackAction;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public final class Any implements TrackAction {

    @NotNull
    public final Function1<Double, Unit> action;

    @SuppressWarnings("unchecked")
    public Any(@NotNull Function1<? super Double, Unit> action) {
        this.action = (Function1<Double, Unit>) action;
    }

    @Override
    public boolean process(double seconds) {
        this.action.invoke(Double.valueOf(seconds));
        // Always true, so unlike Once and OncePrecise this action never reports itself finished
        // and keeps firing on each call.
        return true;
    }
}
