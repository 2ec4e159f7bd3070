/*
 * Decides whether to override the display density by comparing the current density with a target
 * and checking the screen's pixel size. Density comes from the configuration, with display metrics
 * as the fallback, and any exception while reading resources yields false.
 */
package ru.obsavel.android.tv.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 1)
public final class DisplayDensityUtils {
    public static final int $stable = 0;
    public static final int FULL_HD_HEIGHT_PX = 1080;
    public static final int FULL_HD_WIDTH_PX = 1920;
    public static final int LOW_DENSITY_THRESHOLD_DPI = 213;
    @NotNull
    public static final DisplayDensityUtils INSTANCE = new DisplayDensityUtils();

    public DisplayDensityUtils() {
    }

    // True when a low-density device with an at least Full HD screen reports less than the target density.
    public final boolean shouldOverrideToDensity(@Nullable Context context, int targetDensityDpi) {
        // A zero or negative target never triggers an override.
        if (targetDensityDpi <= 0) {
            return false;
        }
        Integer currentDensity;
        try {
            Resources resources = context != null ? context.getResources() : null;
            Configuration configuration = resources != null ? resources.getConfiguration() : null;
            // A configuration density that is not positive counts as unknown, so the display
            // metrics value is used instead.
            if (configuration != null && configuration.densityDpi > 0) {
                currentDensity = configuration.densityDpi;
            } else {
                Resources fallbackResources = context != null ? context.getResources() : null;
                DisplayMetrics fallbackMetrics = fallbackResources != null ? fallbackResources.getDisplayMetrics() : null;
                currentDensity = fallbackMetrics != null ? Integer.valueOf(fallbackMetrics.densityDpi) : null;
            }
        } catch (Throwable throwable) {
            currentDensity = null;
        }
        if (currentDensity == null) {
            return false;
        }
        int density = currentDensity;

        DisplayMetrics metrics = null;
        if (context != null) {
            try {
                Resources resources = context.getResources();
                metrics = resources != null ? resources.getDisplayMetrics() : null;
            } catch (Throwable throwable) {
                metrics = null;
            }
        }
        if (metrics == null) {
            return false;
        }

        // Taking the max and min makes the size test ignore orientation, so 1080x1920 passes just
        // as 1920x1080 does.
        int max = Math.max(metrics.widthPixels, metrics.heightPixels);
        int min = Math.min(metrics.widthPixels, metrics.heightPixels);
        // Density must be positive, at most 213 and below the target. For example, 160 with target
        // 240 on 1920x1080 gives true, while 240 with target 320 gives false whatever the screen
        // size.
        boolean lowDensity = 1 <= density && density <= LOW_DENSITY_THRESHOLD_DPI && density < targetDensityDpi;
        return lowDensity && max >= FULL_HD_WIDTH_PX && min >= FULL_HD_HEIGHT_PX;
    }
}
