/*
 * Implements ParentableProvider by granting access unconditionally: parentableCheck runs onAllow
 * right away on the caller's thread and ignores both the context and onDeny.
 */
package ru.obsavel.android.tv.player.factory;

import android.content.Context;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class NoParentable implements ParentableProvider {
    public static final int $stable = 0;

    public NoParentable() {}

    /**
     * The int argument is ignored, so this builds the same stateless instance as the no-argument
     * constructor.
     */
    public NoParentable(int i) {}

    // No parental control: access is always allowed
    @Override
    public void parentableCheck(@NotNull final Context context, @NotNull final Function0<Unit> onAllow, @NotNull final Function0<Unit> onDeny) {
        onAllow.invoke();
    }
}
