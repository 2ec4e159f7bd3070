/*
 * Pairs a segment request with the TaskLoadCallback that receives its result, so both travel
 * together to engine.getSegment. Its two hooks are for whoever runs the request:
 * onRequestPreExecute records the start time in milliseconds, and onRequestPostPerformed takes the
 * request length in bytes.
 */
package com.dorsaren.sdk.model;

import com.dorsaren.sdk.dto.SegmentPlayerRequest;
import com.dorsaren.sdk.loadtasks.interfaces.TaskLoadCallback;

import java.util.Objects;

public class JsRequest {
    /**
     * Stays 0 until onRequestPreExecute runs.
     */
    private long requestStartTime = 0;
    public final TaskLoadCallback callback;
    public final SegmentPlayerRequest playerRequest;

    public JsRequest(SegmentPlayerRequest playerRequest, TaskLoadCallback callback) {
        this.playerRequest = playerRequest;
        this.callback = callback;
    }

    public void onRequestPostPerformed(long requestLengthBytes) {
        System.currentTimeMillis();
        Objects.toString(playerRequest.getSegment().getSegmentUri());
    }

    public void onRequestPreExecute() {
        requestStartTime = System.currentTimeMillis();
    }

    @Override
    public String toString() {
        // Reads through playerRequest to the segment URI, so it needs a request that holds a
        // segment.
        return "JsRequest(" + playerRequest.getSegment().getSegmentUri() + ")";
    }
}
