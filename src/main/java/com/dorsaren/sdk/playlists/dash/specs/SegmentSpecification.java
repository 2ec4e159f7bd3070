/*
 * A specification first tells whether an Id belongs to it, then builds that segment's Segment;
 * building the URL can fail with MalformedURLException.
 */
package com.dorsaren.sdk.playlists.dash.specs;

import com.dorsaren.sdk.model.Segment;
import com.dorsaren.sdk.playlists.Id;

import java.net.MalformedURLException;

/**
 * One way an MPD names its segments (a base URL, a list, a template): tells whether an id is one
 * of its segments and gives that segment's metadata.
 */
public interface SegmentSpecification {
    boolean isCurrentRepresentation(Id id);

    Segment getSegmentMeta(Id id) throws MalformedURLException;
}
