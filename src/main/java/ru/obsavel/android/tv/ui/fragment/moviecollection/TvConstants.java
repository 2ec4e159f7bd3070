/*
 * Numeric tuning for TV navigation in the movie collection: a time threshold, counts that trigger
 * fast navigation and fast scrolling, and spring stiffness and damping pairs for fast and carousel
 * motion.
 */
package ru.obsavel.android.tv.ui.fragment.moviecollection;

import org.jetbrains.annotations.NotNull;

public final class TvConstants {
    @NotNull
    public static final TvConstants INSTANCE = new TvConstants();
    public static final long FAST_NAVIGATION_THRESHOLD = 250;
    public static final int FAST_NAVIGATION_TRIGGER = 5;
    public static final int FAST_SCROLL_TRIGGER = 10;
    public static final float FAST_SPRING_STIFFNESS = 1200.0f;
    public static final float FAST_SPRING_DAMPING = 1.0f;
    public static final float CAROUSEL_SPRING_STIFFNESS = 500.0f;
    public static final float CAROUSEL_SPRING_DAMPING = 0.9f;

    public TvConstants() {
    }
}
