package com.dorsaren.core.metrics;

import com.dorsaren.core.metrics.milestones.TimeMilestone;
import com.dorsaren.core.utils.Log;

import org.jetbrains.annotations.NotNull;

public final class LogTimeMilestoneReporter implements TimeMilestoneReporter {
    @NotNull
    public static final LogTimeMilestoneReporter INSTANCE = new LogTimeMilestoneReporter();

    /**
     * Сообщает о продолжительности этапа.
     *
     * @param timeMilestone этап, который был измерен.
     * @param duration      длительность этапа в мс.
     */
    @Override
    public void report(@NotNull TimeMilestone timeMilestone, long duration) {
        // The key and thread name are only read when debug is on and nothing is written from them,
        // so this reporter has no visible output.
        if (Log.INSTANCE.isDebugEnabled()) {
            Log.INSTANCE.getName(new Throwable());
            timeMilestone.getKey();
            Thread.currentThread().getName();
        }

    }
}
