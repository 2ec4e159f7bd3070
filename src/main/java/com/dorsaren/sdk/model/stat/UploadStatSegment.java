/*
 * Upload counterpart of DownloadStatSegment: a timestamp, Result and Timings fixed by the
 * constructor, with no request part and no toString override.
 */
package com.dorsaren.sdk.model.stat;

public class UploadStatSegment {
    private long timestamp;
    private Result result;
    private Timings timings;

    public UploadStatSegment(long timestamp, Result result, Timings timings) {
        this.timestamp = timestamp;
        this.result = result;
        this.timings = timings;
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
}
