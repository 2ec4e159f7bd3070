/*
 * Measures how long named stages take. startMeasure records a start time under the milestone's
 * key; stopMeasure removes it, subtracts it from the current Time and passes the difference to the
 * TimeMilestoneReporter. The ConcurrentHashMap is the only shared state, so start and stop may
 * come from different threads, and milestones with equal keys share one slot.
 */
package com.dorsaren.core.metrics;

import com.dorsaren.core.metrics.milestones.DelayedTimeMilestone;
import com.dorsaren.core.metrics.milestones.TimeMilestone;
import com.dorsaren.core.utils.Time;

import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;

public final class DefaultTimeMilestoneMeasurer implements TimeMilestoneMeasurer {
    @NotNull
    public final Time time;
    @NotNull
    public final TimeMilestoneReporter reporter;
    /**
     * Start times keyed by TimeMilestone.getKey(); an entry lives only between a start and its
     * matching stop.
     */
    @NotNull
    public final ConcurrentHashMap<String, Long> milestones;

    public DefaultTimeMilestoneMeasurer(@NotNull Time time, @NotNull TimeMilestoneReporter reporter) {
        this.time = time;
        this.reporter = reporter;
        this.milestones = new ConcurrentHashMap<>();
    }

    /**
     * Начинает отсчёт времени для указанного этапа измерения.
     *
     * @param timeMilestone этап, который необходимо измерить.
     */
    @Override
    public void startMeasure(@NotNull TimeMilestone timeMilestone) {
        Long startTime;
        // A DelayedTimeMilestone carries a timestamp taken earlier, so its duration counts from
        // that moment rather than from this call.
        if (timeMilestone instanceof DelayedTimeMilestone) {
            startTime = ((DelayedTimeMilestone)timeMilestone).getTimestamp();
        } else {
            startTime = Long.valueOf(this.time.now());
        }

        // Starting a key that is already running overwrites the earlier start time.
        this.milestones.put(timeMilestone.getKey(), startTime);
    }

    /**
     * Завершает отсчёт времени для указанного этапа измерения и сообщает результат.
     *
     * @param timeMilestone этап, для которого измеряется длительность.
     */
    @Override
    public void stopMeasure(@NotNull TimeMilestone timeMilestone) {
        // Removing makes each start report at most once; a stop without a start, or a second stop,
        // finds null and reports nothing.
        Long startTime = this.milestones.remove(timeMilestone.getKey());
        if (startTime != null) {
            // Example: a start at 1000 and a stop at 1250 report 250, in the units of Time.now().
            long timeDiff = this.time.now() - startTime;
            this.reporter.report(timeMilestone, timeDiff);
        }

    }
}
