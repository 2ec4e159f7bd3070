/*
 * Parsed DASH playlist pairing the rewritten manifest bytes with the segment specifications found
 * in it, both fixed at construction.
 */
package com.dorsaren.sdk.playlists.dash;

import com.dorsaren.sdk.model.Segment;
import com.dorsaren.sdk.playlists.Id;
import com.dorsaren.sdk.playlists.Playlist;
import com.dorsaren.sdk.playlists.dash.specs.SegmentSpecification;

import java.util.List;

class DashPlaylist implements Playlist {
    private final byte[] playlistBytes;
    private final List<SegmentSpecification> segments;

    DashPlaylist(List<SegmentSpecification> segments, byte[] playlistBytes) {
        this.segments = segments;
        this.playlistBytes = playlistBytes;
    }

    @Override
    public byte[] getPlaylistBytes() {
        return playlistBytes;
    }

    @Override
    public Segment getSegmentMeta(Id id) {
        // Specs are tried in list order, and the first one that claims the id and returns without
        // throwing wins. An exception moves on to the next spec; null means no spec matched.
        for (SegmentSpecification specification : segments) {
            if (specification.isCurrentRepresentation(id)) {
                try {
                    return specification.getSegmentMeta(id);
                } catch (Exception ignored) {
                }
            }
        }
        return null;
    }
}
