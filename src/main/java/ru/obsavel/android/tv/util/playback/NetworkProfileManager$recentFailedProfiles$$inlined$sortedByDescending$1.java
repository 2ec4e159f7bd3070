/*
 * Comparator that sorts map entries with Long values in descending order.
 */
package ru.obsavel.android.tv.util.playback;

import java.util.Comparator;
import java.util.Map;

import kotlin.comparisons.ComparisonsKt;

/**
 * Orders map entries by their Long value, largest first.
 */
public final class NetworkProfileManager$recentFailedProfiles$$inlined$sortedByDescending$1<T> implements Comparator {

    public NetworkProfileManager$recentFailedProfiles$$inlined$sortedByDescending$1() {
    }

    public NetworkProfileManager$recentFailedProfiles$$inlined$sortedByDescending$1(int i) {
    }

    @Override
    public final int compare(Object t, Object t2) {
        // Swapping t and t2 reverses the order, so 9 sorts before 5. compareValues ranks null
        // lowest, so entries with null values sort last.
        return ComparisonsKt.compareValues((Long) ((Map.Entry) t2).getValue(), (Long) ((Map.Entry) t).getValue());
    }
}
