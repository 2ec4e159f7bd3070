/*
 * Implemented once for each stream format. handlePlaylist returns the manifest rewritten as bytes,
 * and getSegment and getPlaylistUri map an Id back to the segment or playlist it names.
 */
package com.dorsaren.sdk.playlists;

import android.net.Uri;

import com.dorsaren.sdk.model.Segment;
import com.dorsaren.sdk.playlists.exceptions.HandlePlaylistException;

import java.io.InputStream;

/**
 * Follows the manifests of one stream format: rewrites each manifest for the local proxy and finds
 * the segment or playlist behind a proxied id.
 */
public interface PlaylistTracker {
    byte[] handlePlaylist(InputStream inputStream, Uri uri) throws HandlePlaylistException;

    Segment getSegment(Id id);

    Uri getPlaylistUri(Id id);
}
