/*
 * Resolves each listed segment against the base url once, at construction, and indexes the results
 * by path. Later lookups by the request Id string are then single map reads, and getSegmentMeta
 * and isCurrentRepresentation both use that same key.
 */
package com.dorsaren.sdk.playlists.dash.specs;

import android.net.Uri;

import com.dorsaren.sdk.model.Quality;
import com.dorsaren.sdk.model.Segment;
import com.dorsaren.sdk.model.SegmentType;
import com.dorsaren.sdk.playlists.Id;
import com.dorsaren.sdk.playlists.dash.UriUtil;

import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Special structure to be attached for a SegmentList entity.
 */
public class SegmentListSpec implements SegmentSpecification {
    private final Quality quality;
    private final SegmentType type;
    private final Map<String, Uri> segmentUris;

    public SegmentListSpec(String baseUrl, List<String> segmentBases, Quality quality, SegmentType type) {
        this.quality = quality;
        this.type = type;

        segmentUris = new HashMap<>();
        for (int i = 0; i < segmentBases.size(); i++) {
            String uri = segmentBases.get(i);
            Uri resolvedUri = UriUtil.resolveToUri(baseUrl, uri);
            // With a base path of /v/manifest.mpd and an entry seg1.m4s, the key is /v/seg1.m4s.
            // Entries that resolve to the same path overwrite earlier ones.
            segmentUris.put(resolvedUri.getPath(), resolvedUri);
        }
    }

    @Override
    public Segment getSegmentMeta(final Id request) throws MalformedURLException {
        Uri uri = segmentUris.get(request.getId());
        if (uri != null) {
            return new Segment(uri, quality, type);
        }
        // An id that is not exactly one of the stored paths yields null rather than an exception.
        return null;
    }

    @Override
    public boolean isCurrentRepresentation(final Id path) {
        return segmentUris.containsKey(path.getId());
    }
}
