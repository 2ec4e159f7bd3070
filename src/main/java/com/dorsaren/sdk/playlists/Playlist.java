/*
 * Contract for a parsed playlist: the bytes to serve and segment lookup by Id.
 */
package com.dorsaren.sdk.playlists;

import com.dorsaren.sdk.model.Segment;

public interface Playlist {
    byte[] getPlaylistBytes();

    Segment getSegmentMeta(Id id);
}
