package tv.valvoro.ads.utils;

import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;

/**
 * Object to store the counters of ad requests and ad plays.
 */
public final class AdCounter {
    /**
     * The counts are static fields, so every AdCounter instance, not only INSTANCE, reads and
     * changes the same totals.
     */
    @NotNull
    public static final AdCounter INSTANCE = new AdCounter();
    @NotNull
    public static final AtomicInteger requestAdCount = new AtomicInteger(0);
    @NotNull
    public static final AtomicInteger playAdCount = new AtomicInteger(0);

    /**
     * The number of ads that were requested.
     */
    public final int getRequestAdCount() {
        return requestAdCount.get();
    }

    /**
     * The number of ads that were played.
     */
    public final int getPlayAdCount() {
        return playAdCount.get();
    }

    /**
     * Reset the counters.
     */
    public final void resetCounters() {
        // The two counters are reset one after the other, so another thread can briefly see one
        // reset and the other not.
        requestAdCount.set(0);
        playAdCount.set(0);
    }

    /**
     * Increment ad requests counter.
     */
    public final void onAdRequest() {
        // The increment is atomic, so calls from several threads are not lost.
        requestAdCount.incrementAndGet();
    }

    /**
     * Increment ad plays counter.
     */
    public final void onAdPlay() {
        playAdCount.incrementAndGet();
    }

    public AdCounter() {
    }
}
