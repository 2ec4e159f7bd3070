package ru.obsavel.android.tv.player.hbbtv;

/** Часы для HbbTV time-tick (мс). */
public interface HbbTvTimeProvider {
    /**
     * Current time in milliseconds; injectable so tests can drive time-ticks.
     */
    long nowMs();
}
