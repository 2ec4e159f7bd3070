/*
 * Records one segment download as URL, size and elapsed time. getSpeed recomputes the throughput
 * on every call through CalculateUtils.calculateMbs, fed with bytes and milliseconds as
 * CdnSegmentLoadTask records them.
 */
package com.dorsaren.sdk.model;

import com.dorsaren.sdk.utils.CalculateUtils;

public class SegmentLoadStat {
    private final long size;
    private final long time;
    private final String url;

    public SegmentLoadStat(String url, long size, long time) {
        this.url = url;
        this.size = size;
        this.time = time;
    }

    public long getSize() {
        return size;
    }

    public float getSpeed() {
        return CalculateUtils.calculateMbs(this.size, this.time);
    }

    public long getTime() {
        return time;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "SegmentLoadStat{" +
                "url='" + url + '\'' +
                ", size=" + size +
                ", time=" + time +
                '}';
    }
}
