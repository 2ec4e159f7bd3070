/*
 * A stateless helper for speed figures, computed in float.
 */
package com.dorsaren.sdk.utils;

/**
 * Transfer speed figures of the statistics.
 */
public class CalculateUtils {
    /**
     * Megabits per second of sizeBytes moved in timeMs; 0 when no time has passed.
     */
    public static float calculateMbs(long sizeBytes, long timeMs) {
        if (timeMs <= 0) {
            return 0f;
        }
        // Float math avoids long overflow and integer truncation. For example, 1000000 bytes in
        // 1000 ms gives 8000000 / 1000000 = 8.0.
        return (sizeBytes * 8f) / (timeMs * 1000f);
    }
}
