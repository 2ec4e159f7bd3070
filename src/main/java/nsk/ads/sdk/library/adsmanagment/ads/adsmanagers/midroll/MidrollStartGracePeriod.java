package nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll;

import androidx.annotation.Nullable;

/**
 * Pure timing helper for midroll start preparation.
 *
 * <p>A null issue starts the midroll immediately. A non-null issue is retried
 * until the configured deadline is reached; after that, the midroll should be
 * skipped.
 */
final class MidrollStartGracePeriod {

    /**
     * Sentinel for "no issue seen yet"; a real deadline is nowMs plus durationMs, so it is assumed
     * never to equal -1.
     */
    private static final long NO_DEADLINE = -1L;

    private final long durationMs;
    private long deadlineMs = NO_DEADLINE;

    public MidrollStartGracePeriod(long durationMs) {
        if (durationMs < 0) {
            throw new IllegalArgumentException("durationMs must not be negative");
        }
        this.durationMs = durationMs;
    }

    /**
     * Evaluate whether playback can start at {@code nowMs}.
     *
     * <p>Calling this method repeatedly is intentional: the first issue creates
     * a deadline, and every later call is only a read of elapsed time.
     */
    public Decision evaluate(@Nullable String issue, long nowMs) {
        if (issue == null) {
            reset();
            return Decision.START;
        }

        if (deadlineMs == NO_DEADLINE) {
            // The deadline is fixed by the first issue only; later issues do not extend it.
            // Example: duration 3000 and first issue at 10000 gives a deadline of 13000.
            deadlineMs = nowMs + durationMs;
        }
        // The deadline itself counts as expired, so a zero duration skips on the very first issue.
        return nowMs < deadlineMs ? Decision.RETRY : Decision.SKIP;
    }

    public long getRemainingMs(long nowMs) {
        // Before any issue the full duration remains; after one it counts down and never goes
        // below zero.
        if (deadlineMs == NO_DEADLINE) return durationMs;
        return Math.max(0L, deadlineMs - nowMs);
    }

    public void reset() {
        deadlineMs = NO_DEADLINE;
    }

    public enum Decision {
        START,
        RETRY,
        SKIP
    }
}
