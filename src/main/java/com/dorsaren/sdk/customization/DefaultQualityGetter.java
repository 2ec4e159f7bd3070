/*
 * Performs no mapping of its own, so the quality the parser stored on the segment is exactly what
 * gets reported.
 */
package com.dorsaren.sdk.customization;

import com.dorsaren.sdk.interfaces.QualityGetter;
import com.dorsaren.sdk.model.Quality;
import com.dorsaren.sdk.model.Segment;

/**
 * Reports the quality that the playlist gave the segment.
 */
public class DefaultQualityGetter implements QualityGetter {
    @Override
    public Quality getQuality(Segment segment) {
        return segment.getQuality();
    }
}
