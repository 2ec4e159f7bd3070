/*
 * Maps each StubPriority to its array of stub links for one quality, with null-tolerant helpers
 * used by StubMap. These look up a container with a new empty one as fallback, check for any
 * non-null stub, and reset every stub's shown flag. The OrEmpty lookups return a fresh, unattached
 * instance when nothing is found, so adding to that result does not change the map.
 */
package nsk.ads.sdk.library.configurator.data;

import androidx.annotation.Nullable;

import java.util.HashMap;

/**
 * [{@link StubPriority}] Данные представлены в соответствии с {@link StubOnePriorityArray}
 */
public final class StubOneQualityMap extends HashMap<StubPriority, StubOnePriorityArray> {

    public static StubOneQualityMap getStabOneQualityMapOrEmpty(@Nullable StubMap stubMap, @Nullable String quality) {
        // A key mapped to null is treated the same as a missing key.
        if (stubMap == null || quality == null || stubMap.get(quality) == null) {
            return new StubOneQualityMap();
        }

        return stubMap.get(quality);
    }

    /**
     * Combines lookup and check: a missing map or quality yields an empty map and therefore false.
     */
    public static boolean stabOneQualityMapIsNotEmpty(@Nullable StubMap stubMap, @Nullable String quality) {
        return stabOneQualityMapIsNotEmpty(getStabOneQualityMapOrEmpty(stubMap, quality));
    }

    public static void resetShowedInStabOneQualityMap(@Nullable StubOneQualityMap oneQualityMap) {
        if (oneQualityMap != null) {
            for (Entry<StubPriority, StubOnePriorityArray> priorityArrayEntry : oneQualityMap.entrySet()) {
                StubOnePriorityArray.resetShowedInStabOnePriorityArray(priorityArrayEntry.getValue());
            }
        }
    }

    /**
     * True when any priority's array holds at least one non-null StubLink; empty arrays or arrays
     * of only nulls count as empty.
     */
    public static boolean stabOneQualityMapIsNotEmpty(@Nullable StubOneQualityMap oneQualityMap) {
        if (oneQualityMap == null) {
            return false;
        }

        for (Entry<StubPriority, StubOnePriorityArray> priorityArrayEntry : oneQualityMap.entrySet()) {
            if (StubOnePriorityArray.stabOnePriorityArrayIsNotEmpty(priorityArrayEntry.getValue())) {
                return true;
            }
        }

        return false;
    }

    public StubOneQualityMap() {
    }

    public StubOnePriorityArray getStabOnePriorityArrayOrEmpty(@Nullable StubPriority priority) {
        return StubOnePriorityArray.getStubOnePriorityArrayOrEmpty(this, priority);
    }

    public StubOneQualityMap(int initialCapacity) {
        super(initialCapacity);
    }
}
