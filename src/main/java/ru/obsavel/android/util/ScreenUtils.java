/*
 * Maps the device's screen density to the resource qualifier name for that density bucket.
 */
package ru.obsavel.android.util;

import android.content.Context;
import android.util.DisplayMetrics;

import org.jetbrains.annotations.NotNull;

public final class ScreenUtils {
    public ScreenUtils() {}

    public static final int screenDensity = 320;
    @NotNull
    public static final ScreenUtils INSTANCE = new ScreenUtils();

    @NotNull
    public final String getDensityQualifier(@NotNull Context context) {
        // densityDpi is the exact dpi bucket reported by the system. The switch matches only the
        // seven standard constants, so a device at 420 or 560 dpi falls through to "unknown
        // density" rather than the nearest bucket.
        int sDisplayDensity = context.getResources().getDisplayMetrics().densityDpi;
        switch (sDisplayDensity) {
            case DisplayMetrics.DENSITY_LOW:
                return "ldpi";
            case DisplayMetrics.DENSITY_MEDIUM:
                return "mdpi";
            case DisplayMetrics.DENSITY_TV:
                return "tvdpi";
            case DisplayMetrics.DENSITY_HIGH:
                return "hdpi";
            case DisplayMetrics.DENSITY_XHIGH:
                return "xhdpi";
            case DisplayMetrics.DENSITY_XXHIGH:
                return "xxhdpi";
            case DisplayMetrics.DENSITY_XXXHIGH:
                return "xxxhdpi";
            default:
                return "unknown density";
        }
    }
}
