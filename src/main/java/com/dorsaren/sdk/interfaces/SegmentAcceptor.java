/*
 * Judged one segment at a time, so individual segments can be kept out.
 */
package com.dorsaren.sdk.interfaces;

import com.dorsaren.sdk.model.Segment;

/**
 * Decides whether a segment may be loaded through the peer engine.
 */
public interface SegmentAcceptor {
    boolean acceptSegment(Segment segment);
}
