/*
 * IOException that records the URL of the segment that failed to load, so IOException handlers
 * also catch it.
 */
package com.dorsaren.sdk.webview.exceptions;

import java.io.IOException;

public class SegmentLoadException extends IOException {
    String segmentUrl;

    /**
     * This form leaves the message null and keeps only the URL.
     */
    public SegmentLoadException(String segmentUrl) {
        this.segmentUrl = segmentUrl;
    }

    public String getSegmentUrl() {
        return segmentUrl;
    }

    public SegmentLoadException(String message, String segmentUrl) {
        super(message);
        this.segmentUrl = segmentUrl;
    }

    public SegmentLoadException(String message, Throwable cause, String segmentUrl) {
        super(message, cause);
        this.segmentUrl = segmentUrl;
    }
}
