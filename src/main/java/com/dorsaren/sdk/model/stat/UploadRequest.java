/*
 * Mutable pair of a connection id and a segment id; both can be replaced after construction and
 * are stored as given, with no null or empty check.
 */
package com.dorsaren.sdk.model.stat;

public class UploadRequest {
    private String connectionId;
    private String segmentId;

    public UploadRequest(String connectionId, String segmentId) {
        this.connectionId = connectionId;
        this.segmentId = segmentId;
    }

    public String getConnectionId() {
        return connectionId;
    }

    public String getSegmentId() {
        return segmentId;
    }

    public void setConnectionId(String connectionId) {
        this.connectionId = connectionId;
    }

    public void setSegmentId(String segmentId) {
        this.segmentId = segmentId;
    }
}
