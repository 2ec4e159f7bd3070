/*
 * IOException that also carries a segment id, built from either a cause or a message, so handlers
 * of I/O failures can tell which segment failed.
 */
package com.dorsaren.sdk.loadtasks;

import java.io.IOException;

public class TaskException extends IOException {
    private String segmentId;

    public TaskException(Throwable e, String segmentId) {
        super(e);
        this.segmentId = segmentId;
    }

    public String getSegmentId() {
        return segmentId;
    }

    public TaskException(String s, String segmentId) {
        super(s);
        this.segmentId = segmentId;
    }
}
