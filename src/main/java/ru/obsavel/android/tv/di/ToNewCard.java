/*
 * Holds a single shared ToNewCard in INSTANCE, built through the int constructor. The class has no
 * other state.
 */
package ru.obsavel.android.tv.di;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class ToNewCard {
    public static final int $stable = 0;
    @NotNull
    public static final ToNewCard INSTANCE = new ToNewCard(0);

    public ToNewCard() {
        super();
    }

    public ToNewCard(int i) {}
}
