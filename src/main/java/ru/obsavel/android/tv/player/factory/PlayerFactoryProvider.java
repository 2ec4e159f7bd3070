/*
 * Serializable provider that builds a PlayerAbstractFactory for a given context and exposes an
 * analytics player state.
 */
package ru.obsavel.android.tv.player.factory;

import android.content.Context;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

import ru.obsavel.android.tv.util.analytics.AnalyticsState;

public interface PlayerFactoryProvider extends Serializable {
    @NotNull
    AnalyticsState.Player getAnalyticsState();
    @NotNull
    PlayerAbstractFactory provide(@NotNull Context context);
}
