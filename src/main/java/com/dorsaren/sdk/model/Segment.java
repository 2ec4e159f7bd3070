/*
 * Describes one media segment by its URI, quality and SegmentType, all held in final fields. The
 * constructor takes the path from the URI as passed in, while the stored URI first goes through
 * ManifestsTracker.removeTlprtQueryParam, so getSegmentUri may differ from what the caller
 * supplied. A null uri throws in the constructor.
 */
package com.dorsaren.sdk.model;

import android.net.Uri;

import com.dorsaren.sdk.playlists.ManifestsTracker;

public class Segment {
    private final String path;
    private final Uri uri;
    private final SegmentType type;
    private final Quality quality;

    public Segment(Uri uri, Quality quality, SegmentType type) {
        this.path = uri.getPath();
        this.uri = ManifestsTracker.removeTlprtQueryParam(uri);
        this.type = type;
        this.quality = quality;
    }

    public Quality getQuality() {
        return quality;
    }

    public String getSegmentPath() {
        return path;
    }

    public Uri getSegmentUri() {
        return uri;
    }

    public SegmentType getType() {
        return type;
    }

    @Override
    public String toString() {
        return "Segment(" +
                "\npath:" + path +
                " \ntype:" + type.name() +
                "\nquality:" + quality +
                "\nuri:" + uri +
                ")";
    }
}
