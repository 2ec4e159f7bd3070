/*
 * Counts repeated ad tracking failures in one process-wide map, keyed by the tracking URL joined
 * to the failed HTTP status. add stores the first occurrence and replaces it with the inc() result
 * on each repeat. get and remove look up entries with the same key, built from any AdTrackingData
 * with a matching URL and status.
 */
package ru.welsavia.channelone.tv1player.tracker.internal;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AdTrackingFailedCounter {

    @NotNull
    public static final AdTrackingFailedCounter INSTANCE = new AdTrackingFailedCounter();

    @NotNull
    public static final HashMap<String, AdTrackingData> adTrackingDataList = new HashMap<>();

    private  AdTrackingFailedCounter() {

    }

    public final void add(@NotNull AdTrackingData adTrackingData) {
        String key = createKey(adTrackingData);
        AdTrackingData existAdTrackingData = adTrackingDataList.get(key);
        if (existAdTrackingData != null) {
            // The map keeps whatever inc() returns, so the count does not depend on mutating the
            // stored object.
            existAdTrackingData = existAdTrackingData.inc();

            adTrackingDataList.put(key, existAdTrackingData);
        } else {
            adTrackingDataList.put(key, adTrackingData);
        }
    }

    public final String createKey(AdTrackingData adTrackingData) {
        // Joined without a separator, so URL "u" with status 404 gives the key "u404".
        return adTrackingData.getAdTrackingUrl() + adTrackingData.getAdTrackingFailedHttpStatus();
    }

    public final void remove(@NotNull AdTrackingData data) {
        adTrackingDataList.remove(createKey(data));
    }

    @Nullable
    public final AdTrackingData get(@NotNull AdTrackingData data) {
        return adTrackingDataList.get(createKey(data));
    }

}
