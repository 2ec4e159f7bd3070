/*
 * Holds a segment's id, its URL and a numeric quality id. Only the quality id can change after
 * construction, through its setter; the id and URL stay as built.
 */
package com.dorsaren.sdk.segments;

import java.net.URL;

public class SegmentMeta {
    private SegmentId segmentId;
    private URL segmentUrl;
    private int qualityId;

    public SegmentMeta(SegmentId segmentId, URL segmentUrl, int qualityId) {
        this.segmentId = segmentId;
        this.segmentUrl = segmentUrl;
        this.qualityId = qualityId;
    }

    public int getQualityId() {
        return qualityId;
    }

    public SegmentId getSegmentId() {
        return segmentId;
    }

    public URL getSegmentURL() {
        return segmentUrl;
    }

    public void setQualityId(int qualityId) {
        this.qualityId = qualityId;
    }

    @Override
    public String toString() {
        // The labels use m-prefixed names that differ from the field names, and the id prints in
        // SegmentId's hex form.
        return "SegmentMeta{" +
                "mSegmentId='" + segmentId + '\'' +
                ", mSegmentURL=" + segmentUrl +
                ", qualityId=" + qualityId +
                '}';
    }
}
