/*
 * TimeMilestoneMeasurer whose start and stop do nothing, so it can stand in wherever a measurer is
 * required but no timings should be recorded or reported.
 */
package com.dorsaren.core.metrics;

import com.dorsaren.core.metrics.milestones.TimeMilestone;

import org.jetbrains.annotations.NotNull;

public final class DummyTimeMilestoneMeasurer implements TimeMilestoneMeasurer {
    @NotNull
    public static final DummyTimeMilestoneMeasurer INSTANCE = new DummyTimeMilestoneMeasurer();

    @Override
    public void startMeasure(@NotNull TimeMilestone timeMilestone) {
    }

    @Override
    public void stopMeasure(@NotNull TimeMilestone timeMilestone) {
    }
}
