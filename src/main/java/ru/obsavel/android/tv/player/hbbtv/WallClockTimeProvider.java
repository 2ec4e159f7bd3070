/*
 * Supplies HbbTV time ticks from the system wall clock in epoch milliseconds, so values jump if
 * the device clock changes.
 */
package ru.obsavel.android.tv.player.hbbtv;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 1)
public final class WallClockTimeProvider implements HbbTvTimeProvider {
    public static final int $stable = 0;

    @Override
    public long nowMs() { return System.currentTimeMillis(); }
}
