/*
 * Splits the outcome of a load into a success path with the segment result and a failure path with
 * an exception.
 */
package com.dorsaren.sdk.loadtasks.interfaces;

import com.dorsaren.sdk.model.SegmentResult;

/**
 * Result of a segment asked from the engine: its data, or the error that ended the load.
 */
public interface TaskLoadCallback {
    void onSegmentLoaded(SegmentResult result);

    void onSegmentLoadError(Exception e);
}
