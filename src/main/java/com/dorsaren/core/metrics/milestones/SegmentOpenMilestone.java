/*
 * Milestone keyed by a segment URI's path only, so URIs that differ just in host or query share a
 * key, e.g. path /a/1.ts gives "Segment.Open./a/1.ts"; a null path yields "Segment.Open.null".
 */
package com.dorsaren.core.metrics.milestones;

import android.net.Uri;

import org.jetbrains.annotations.NotNull;

public final class SegmentOpenMilestone implements TimeMilestone {
    @NotNull
    public final Uri segmentUrl;

    public SegmentOpenMilestone(@NotNull Uri uri) {
        this.segmentUrl = uri;
    }

    @NotNull
    @Override
    public String getKey() {
        return "Segment.Open." + segmentUrl.getPath();
    }

    @NotNull
    public final Uri getSegmentUrl() {
        return this.segmentUrl;
    }
}
