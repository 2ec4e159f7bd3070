/*
 * Holds a representation's segment type, base uri, quality and id behind getters. It also nests
 * two SegmentSpecification implementations, each pointing at a RepresentationInfo through a
 * package-visible field and deciding by path comparison whether a request Id belongs to it. Both
 * read representationInfo directly, so that field must be set before isCurrentRepresentation or
 * toString is called, or they throw NullPointerException.
 */
package com.dorsaren.sdk.playlists.dash;

import android.net.Uri;

import com.dorsaren.sdk.model.Quality;
import com.dorsaren.sdk.model.Segment;
import com.dorsaren.sdk.model.SegmentType;
import com.dorsaren.sdk.playlists.Id;
import com.dorsaren.sdk.playlists.dash.specs.SegmentSpecification;

class RepresentationInfo {
    private SegmentType type;
    private Uri baseUri;
    private Quality quality;
    private String id;

    public Uri getBaseUri() {
        return baseUri;
    }

    public String getId() {
        return id;
    }

    public Quality getQuality() {
        return quality;
    }

    public SegmentType getType() {
        return type;
    }

    public final static class RepresentationUri implements SegmentSpecification {
        RepresentationInfo representationInfo;

        @Override
        public Segment getSegmentMeta(Id path) {
            Uri newUri = path.getUri().
                    buildUpon()
                    .authority(representationInfo.baseUri.getAuthority())
                    .scheme(representationInfo.baseUri.getScheme())
                    .build();
            return null;
        }

        @Override
        public boolean isCurrentRepresentation(Id path) {
            String testPath = path.getUri().getPath();
            String myPath = representationInfo.baseUri.getPath();
            // A null base path gives false, and a null request path also gives false through
            // equalsIgnoreCase. Case is ignored, so /Video/720 matches /video/720.
            return myPath != null && myPath.equalsIgnoreCase(testPath);
        }

        @Override
        public String toString() {
            return "RepresentationUri{" +
                    "representationInfo=" + representationInfo.toString() +
                    '}';
        }
    }

    public static final class RepresentationMultiSegment implements SegmentSpecification {
        RepresentationInfo representationInfo;

        @Override
        public Segment getSegmentMeta(Id path) {
            return null;
        }

        @Override
        public boolean isCurrentRepresentation(Id path) {
            Uri litePath = Uri.parse(path.getId());
            // Strips the last segment's text from the id's path, so /a/b/seg1.m4s becomes /a/b/
            // and the base path must end in a slash to match. replace removes every occurrence of
            // that text, not only the trailing one.
            String purePath = litePath.getPath().replace(litePath.getLastPathSegment(), "");
            // Unlike RepresentationUri, this comparison is case-sensitive.
            return representationInfo.baseUri.getPath().equals(purePath);
        }

        @Override
        public String toString() {
            return "RepresentationMultiSegment{" +
                    "representationInfo=" + representationInfo.toString() +
                    '}';
        }
    }
}
