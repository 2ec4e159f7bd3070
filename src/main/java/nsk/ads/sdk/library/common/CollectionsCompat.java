/*
 * A single helper; its LinkedHashMap keeps the keys in the order they were passed.
 */
package nsk.ads.sdk.library.common;

import java.util.LinkedHashMap;
import java.util.Map;

/** Map building for the API levels without Map.of. */
public final class CollectionsCompat {
    private CollectionsCompat() {
    }

    /** Builds a mutable map from key, value, key, value, ... in that order. */
    public static Map<String, String> mapOf(String... keysAndValues) {
        Map<String, String> map = new LinkedHashMap<>();
        // A trailing unpaired key is dropped: mapOf("a", "1", "b") gives {a=1}. A repeated key
        // keeps the later value in its first position.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
