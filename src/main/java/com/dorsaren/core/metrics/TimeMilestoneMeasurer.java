package com.dorsaren.core.metrics;

import com.dorsaren.core.metrics.milestones.TimeMilestone;

import org.jetbrains.annotations.NotNull;

/**
 * Callers pair startMeasure and stopMeasure on milestones with the same key.
 */
public interface TimeMilestoneMeasurer {
    /**
     * Начинает отсчёт времени для указанного этапа измерения.
     *
     * @param milestone этап, который необходимо измерить.
     */
    void startMeasure(@NotNull TimeMilestone milestone);

    /**
     * Завершает отсчёт времени для указанного этапа измерения и сообщает результат.
     *
     * @param milestone этап, для которого измеряется длительность.
     */
    void stopMeasure(@NotNull TimeMilestone milestone);
}
