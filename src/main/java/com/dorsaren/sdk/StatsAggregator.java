/*
 * Combines the engine's statistics with CDN traffic counted locally through addStat, and reports
 * either totals since start or the change since the previous report. Both reports ask the engine
 * through a callback, add the local traffic to the engine's CDN figures, and then move the
 * checkpoint to those totals. The next checkpoint report is therefore a delta against whichever
 * report came last. Local traffic only accumulates, and nothing here resets it.
 */
package com.dorsaren.sdk;

import com.dorsaren.sdk.interfaces.StatsCallback;
import com.dorsaren.sdk.model.SegmentLoadStat;
import com.dorsaren.sdk.model.StatType;
import com.dorsaren.sdk.model.Stats;
import com.dorsaren.sdk.model.stat.Traffic;
import com.dorsaren.sdk.utils.CalculateUtils;

public class StatsAggregator {
    /**
     * Running totals of local segment loads. The reference is volatile, but the object is changed
     * in place inside synchronized addStat.
     */
    private volatile Traffic traffic;
    /**
     * Baseline for deltas, overwritten field by field after each report; before any report it
     * holds a fresh Stats.
     */
    private final Stats checkpoint = new Stats();
    private long lastCheckpointTime;
    private long startTime;
    private Engine engine;

    StatsAggregator(Engine engine) {
        this.engine = engine;
        this.traffic = new Traffic();
        this.lastCheckpointTime = System.currentTimeMillis();
        this.startTime = System.currentTimeMillis();
    }

    private void reportFromLastCheckpoint(StatsCallback statCallback) {
        Engine engine = this.engine;
        if (engine == null) {
            return;
        }
        // Order matters: the delta is taken against the old checkpoint before updateCheckpoint
        // overwrites it, and the duration uses lastCheckpointTime before it is reset. With
        // checkpoint CDN size 300 and count 3, new totals of 500 and 5 give a delta of 200 and 2.
        engine.getStats(stats -> {
            Traffic cdnTraffic = sumTraffic(stats.getCdn(), traffic);
            Stats result = stats.clone();
            result.setCdn(cdnTraffic);
            Stats checkPoint = diffFromCheckpoint(result);
            checkPoint.setDuration(System.currentTimeMillis() - lastCheckpointTime);
            updateCheckpoint(result);
            lastCheckpointTime = System.currentTimeMillis();
            statCallback.onStatsReady(checkPoint);
        });
    }

    /**
     * Both clocks move to the given time, but checkpoint values stay, so the next delta still
     * compares against the previous totals.
     */
    void resetTimer(long witchTime) {
        lastCheckpointTime = witchTime;
        startTime = witchTime;
    }

    /**
     * A null stat is ignored. The speed is recomputed from the accumulated size and time rather
     * than averaged per load.
     */
    public synchronized void addStat(SegmentLoadStat segmentLoadStat) {
        if (segmentLoadStat == null) {
            return;
        }
        traffic.setCount(traffic.getCount() + 1);
        traffic.setSize(traffic.getSize() + segmentLoadStat.getSize());
        traffic.setTime(traffic.getTime() + segmentLoadStat.getTime());
        traffic.setSpeed(CalculateUtils.calculateMbs(traffic.getSize(), traffic.getTime()));
    }

    /**
     * Any other StatType does nothing, and the callback is never invoked.
     */
    void getStats(StatType statType, StatsCallback statsCallback) {
        if (statType == StatType.FULL) {
            reportFullStats(statsCallback);
        } else if (statType == StatType.FROM_LAST_CHECKPOINT) {
            reportFromLastCheckpoint(statsCallback);
        }
    }

    private void reportFullStats(StatsCallback statsCallback) {
        Engine engine = this.engine;
        if (engine == null) {
            return;
        }
        engine.getStats(stats -> {
            Stats result = stats.clone();
            Traffic cdnTraffic = sumTraffic(stats.getCdn(), traffic);
            result.setCdn(cdnTraffic);
            // Checkpoint is taken from the totals that include local traffic, matching what the
            // checkpoint report compares against.
            updateCheckpoint(result);
            long currentTime = System.currentTimeMillis();
            // Full reports measure duration from startTime, not from the last checkpoint, but they
            // still reset lastCheckpointTime.
            result.setDuration(currentTime - startTime);
            lastCheckpointTime = currentTime;
            statsCallback.onStatsReady(result);
        });
    }

    /**
     * Copies values into the single checkpoint instance instead of keeping a reference to stats,
     * so later changes to the caller's object cannot alter the baseline. Speed is recomputed from
     * the copied size and time.
     */
    private synchronized void updateCheckpoint(Stats stats) {
        checkpoint.getUpload().setTime(stats.getUpload().getTime());
        checkpoint.getUpload().setSize(stats.getUpload().getSize());
        checkpoint.getUpload().setCount(stats.getUpload().getCount());
        checkpoint.getUpload().setSpeed(CalculateUtils.calculateMbs(checkpoint.getUpload().getSize(), checkpoint.getUpload().getTime()));

        checkpoint.getCdn().setTime(stats.getCdn().getTime());
        checkpoint.getCdn().setSize(stats.getCdn().getSize());
        checkpoint.getCdn().setCount(stats.getCdn().getCount());
        checkpoint.getCdn().setSpeed(CalculateUtils.calculateMbs(checkpoint.getCdn().getSize(), checkpoint.getCdn().getTime()));

        checkpoint.getPdn().setTime(stats.getPdn().getTime());
        checkpoint.getPdn().setSize(stats.getPdn().getSize());
        checkpoint.getPdn().setCount(stats.getPdn().getCount());
        checkpoint.getPdn().setSpeed(CalculateUtils.calculateMbs(checkpoint.getPdn().getSize(), checkpoint.getPdn().getTime()));
    }

    /**
     * Each of the three traffic kinds is subtracted count, size and time separately, and speed is
     * derived from the differences rather than subtracted.
     */
    private Stats diffFromCheckpoint(Stats next) {
        Stats diffStat = new Stats();
        Traffic cDiff = diffStat.getCdn();
        Traffic pDiff = diffStat.getPdn();
        Traffic uDiff = diffStat.getUpload();
        Traffic cInc = next.getCdn();
        Traffic pInc = next.getPdn();
        Traffic uInc = next.getUpload();
        cDiff.setCount(cInc.getCount() - checkpoint.getCdn().getCount());
        cDiff.setSize(cInc.getSize() - checkpoint.getCdn().getSize());
        cDiff.setTime(cInc.getTime() - checkpoint.getCdn().getTime());
        cDiff.setSpeed(CalculateUtils.calculateMbs(cDiff.getSize(), cDiff.getTime()));
        pDiff.setCount(pInc.getCount() - checkpoint.getPdn().getCount());
        pDiff.setSize(pInc.getSize() - checkpoint.getPdn().getSize());
        pDiff.setTime(pInc.getTime() - checkpoint.getPdn().getTime());
        pDiff.setSpeed(CalculateUtils.calculateMbs(pDiff.getSize(), pDiff.getTime()));
        uDiff.setCount(uInc.getCount() - checkpoint.getUpload().getCount());
        uDiff.setSize(uInc.getSize() - checkpoint.getUpload().getSize());
        uDiff.setTime(uInc.getTime() - checkpoint.getUpload().getTime());
        uDiff.setSpeed(CalculateUtils.calculateMbs(uDiff.getSize(), uDiff.getTime()));
        return diffStat;
    }

    /**
     * Speed is recomputed from the summed size and time, not added: sizes 2000 and 3000 over times
     * 1000 and 1000 yield the speed for 5000 over 2000.
     */
    private Traffic sumTraffic(Traffic traffic1, Traffic traffic2) {
        Traffic sum = new Traffic();
        sum.setTime(traffic1.getTime() + traffic2.getTime());
        sum.setSize(traffic1.getSize() + traffic2.getSize());
        sum.setCount(traffic1.getCount() + traffic2.getCount());
        sum.setSpeed(CalculateUtils.calculateMbs(sum.getSize(), sum.getTime()));
        return sum;
    }
}
