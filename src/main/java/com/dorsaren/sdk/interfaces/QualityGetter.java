/*
 * Lets an app replace the reported quality; DefaultQualityGetter returns the playlist's own value.
 */
package com.dorsaren.sdk.interfaces;

import com.dorsaren.sdk.model.Quality;
import com.dorsaren.sdk.model.Segment;

/**
 * Gives the quality that is reported to the script for a segment.
 */
public interface QualityGetter {
    Quality getQuality(Segment segment);
}
