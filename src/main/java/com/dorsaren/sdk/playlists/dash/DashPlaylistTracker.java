/*
 * Tracks the two most recent DASH manifests. handlePlaylist parses each new one through
 * NewDashPlaylistParser, keeps the prior parse as previous and returns the rewritten bytes.
 * getSegment checks current first and then previous, so segments listed only in the older manifest
 * stay reachable across one refresh.
 */
package com.dorsaren.sdk.playlists.dash;

import android.net.Uri;

import com.dorsaren.sdk.model.Segment;
import com.dorsaren.sdk.playlists.Id;
import com.dorsaren.sdk.playlists.PlaylistTracker;
import com.dorsaren.sdk.playlists.exceptions.HandlePlaylistException;
import com.dorsaren.sdk.playlists.exceptions.NoSuchSegmentException;

import java.io.InputStream;

public class DashPlaylistTracker implements PlaylistTracker {
    private final NewDashPlaylistParser parser;
    private DashPlaylist current;
    private DashPlaylist previous;

    public DashPlaylistTracker(LocalOrigin origin) {
        this.parser = new NewDashPlaylistParser(origin);
    }

    @Override
    public Uri getPlaylistUri(Id segmentId) {
        return Uri.EMPTY;
    }

    @Override
    public Segment getSegment(Id segmentId) throws NoSuchSegmentException {
        Segment result;
        if (current != null) {
            result = current.getSegmentMeta(segmentId);
            if (result != null) {
                return result;
            }
        }

        if (previous != null) {
            result = previous.getSegmentMeta(segmentId);
            if (result != null) {
                return result;
            }
        }

        throw new NoSuchSegmentException("No such segment " + segmentId);
    }

    @Override
    public byte[] handlePlaylist(InputStream stream, Uri playlistUri) throws HandlePlaylistException {
        // A null playlistUri throws here, before any state changes. If parsing fails after this
        // point, current is kept but previous already equals it, so the older playlist is gone.
        playlistUri.toString();
        previous = current;
        current = parser.handle(stream, playlistUri);
        return current.getPlaylistBytes();
    }

    @Override
    public String toString() {
        return "DashPlaylistTracker";
    }
}
