/*
 * Maps every request onto one base uri. getSegmentMeta keeps the base's scheme and authority and
 * takes the encoded path and query from the request Id's uri. isCurrentRepresentation compares the
 * Id string with the base path, so two nulls count as a match.
 */
package com.dorsaren.sdk.playlists.dash.specs;

import android.net.Uri;

import com.dorsaren.sdk.model.Quality;
import com.dorsaren.sdk.model.Segment;
import com.dorsaren.sdk.model.SegmentType;
import com.dorsaren.sdk.playlists.Id;

import java.util.Objects;

import java.net.MalformedURLException;

/**
 * Special structure to be attached for a SegmentBase entity.
 */
public class SegmentBaseSpec implements SegmentSpecification {

    private final SegmentType type;
    private final Quality quality;
    private final Uri baseUri;

    public SegmentBaseSpec(String url, Quality quality, SegmentType type) {
        this.baseUri = Uri.parse(url);
        this.quality = quality;
        this.type = type;
    }

    @Override
    public Segment getSegmentMeta(final Id request) throws MalformedURLException {
        Uri idUri = request.getUri();
        // Encoded forms are copied so percent escapes in the request pass through unchanged, and
        // buildUpon keeps any fragment of the base uri.
        Uri uri = baseUri.buildUpon()
                .encodedPath(idUri.getEncodedPath())
                .encodedQuery(idUri.getEncodedQuery())
                .build();
        return new Segment(uri, quality, type);
    }

    @Override
    public boolean isCurrentRepresentation(final Id path) {
        return Objects.equals(path.getId(), baseUri.getPath());
    }
}
