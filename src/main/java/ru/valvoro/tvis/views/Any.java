/*
 * Track action that runs its action with every time it is given and never asks to be removed.
 */
package ru.valvoro.tvis.views;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public final class Any implements TrackAction {

    @NotNull
    public final Function1<Double, Unit> action;

    /**
     * The cast is sound because a function that accepts any supertype of Double also accepts a
     * Double.
     */
    public Any(@NotNull Function1<? super Double, Unit> action) {
        this.action = (Function1<Double, Unit>) action;
    }

    @Override
    public boolean process(double time) {
        action.invoke(time);
        return true;
    }
}
