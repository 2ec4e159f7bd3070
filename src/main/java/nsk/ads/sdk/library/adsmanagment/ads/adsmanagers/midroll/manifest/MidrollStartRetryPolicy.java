package nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.manifest;

import androidx.annotation.Nullable;

/**
 * Pure retry policy used before a midroll start.
 *
 * <p>The class contains no Android dependencies, so the retry behaviour is
 * testable on its own.</p>
 */
final class MidrollStartRetryPolicy {

    public enum Decision {
        START,
        RETRY,
        SKIP
    }

    private final int maxRetries;
    private int retryCount;

    public MidrollStartRetryPolicy(int maxRetries) {
        if (maxRetries < 0) {
            throw new IllegalArgumentException("maxRetries must not be negative");
        }
        this.maxRetries = maxRetries;
    }

    /**
     * Evaluate whether a midroll can be started for the current playback.
     *
     * @param issue runtime guard issue. {@code null} means the midroll can be
     *              started immediately. A non-null value is retried while the
     *              configured retry budget is not exhausted.
     */
    public Decision evaluate(@Nullable String issue) {
        if (issue == null) {
            // A clean check restores the whole budget, so a later issue gets maxRetries attempts
            // again.
            retryCount = 0;
            return Decision.START;
        }

        // With maxRetries 2 the decisions for repeated issues are RETRY, RETRY, SKIP; with 0 the
        // first issue is already SKIP.
        if (retryCount < maxRetries) {
            retryCount++;
            return Decision.RETRY;
        }

        return Decision.SKIP;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void reset() {
        retryCount = 0;
    }
}
