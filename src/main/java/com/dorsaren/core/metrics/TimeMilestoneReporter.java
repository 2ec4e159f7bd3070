package com.dorsaren.core.metrics;

import com.dorsaren.core.metrics.milestones.TimeMilestone;

import org.jetbrains.annotations.NotNull;

/**
 * Receives a measured duration in milliseconds.
 */
public interface TimeMilestoneReporter {
    /**
     * Сообщает о продолжительности этапа.
     *
     * @param timeMilestone этап, который был измерен.
     * @param duration      длительность этапа в мс.
     */
    void report(@NotNull TimeMilestone timeMilestone, long duration);
}
