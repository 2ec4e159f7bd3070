/*
 * Exposes when a frame was captured and how old it is now; the default helper subtracts the frame
 * timestamp from SystemClock.elapsedRealtime(), so timestamps must come from that clock.
 */
package ru.evlatix.cv.entity;

import android.os.SystemClock;

import org.jetbrains.annotations.NotNull;

public interface HasFrameTime {
    long getFrameTimestampMs();

    long getTimePassedAfterFrameMs();

    public final class DefaultImpls {
        public static long getTimePassedAfterFrameMs(@NotNull HasFrameTime frameTime) {
            return SystemClock.elapsedRealtime() - frameTime.getFrameTimestampMs();
        }
    }
}
