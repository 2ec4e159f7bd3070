/*
 * Immutable record of one downloaded segment: when it was taken, its Result, its Timings and the
 * Request behind it. All four are fixed by the constructor and read through getters, and toString
 * nests each part's own toString.
 */
package com.dorsaren.sdk.model.stat;

public class DownloadStatSegment {
    private long timestamp;
    private Result result;
    private Timings timings;
    private Request request;

    public DownloadStatSegment(long timestamp, Result result, Timings timings, Request request) {
        this.timestamp = timestamp;
        this.result = result;
        this.timings = timings;
        this.request = request;
    }

    public Request getRequest() {
        return request;
    }

    public Result getResult() {
        return result;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public Timings getTimings() {
        return timings;
    }

    @Override
    public String toString() {
        return "DownloadStatSegment{" +
                "timestamp=" + timestamp +
                ", result=" + result +
                ", timings=" + timings +
                ", request=" + request +
                '}';
    }
}
