/*
 * Stores media playlists by playlist URL and finds which one holds a requested segment or URI
 * attribute. getSegment tries the playlist behind the previous scanned hit before scanning all of
 * them.
 */
package com.dorsaren.sdk.playlists.hls;

import android.net.Uri;

import com.dorsaren.sdk.model.Segment;
import com.dorsaren.sdk.playlists.Id;
import com.dorsaren.sdk.playlists.exceptions.NoSuchSegmentException;

import java.util.concurrent.ConcurrentHashMap;

class MediaPlaylistTracker {
	private final ConcurrentHashMap<Id, MediaHlsPlaylist> playlists;
	private MediaHlsPlaylist lastPlaylist;

	MediaPlaylistTracker() {
		this.playlists = new ConcurrentHashMap<>();
	}

	void addPlaylist(MediaHlsPlaylist mediaHlsPlaylist) {
		// A later playlist with the same URL replaces the earlier one and its segment map.
		playlists.put(Id.fromUri(mediaHlsPlaylist.playlistUrl), mediaHlsPlaylist);
	}

	Uri findUri(Id id) {
		// ConcurrentHashMap iteration order is unspecified, so when several playlists hold the id,
		// any one of them may answer.
		for (MediaHlsPlaylist playlist : playlists.values()) {
			Uri uri = playlist.getUri(id);
			if (uri != null){
				return uri;
			}
		}
		return null;
	}

	Segment getSegment(Id id) throws NoSuchSegmentException {
		MediaHlsPlaylist selectedPlaylist = null;

		if (lastPlaylist != null && lastPlaylist.getSegments().containsKey(id)) {
			Segment foundSegment = lastPlaylist.getSegment(id);
			if (foundSegment != null) {
				return foundSegment;
			}
		}

		for (MediaHlsPlaylist mediaHlsPlaylist : playlists.values()) {
			if (mediaHlsPlaylist.containsSegment(id)) {
				selectedPlaylist = mediaHlsPlaylist;
				Segment foundSegment = selectedPlaylist.getSegment(id);
				// Only a hit found by scanning updates the remembered playlist.
				lastPlaylist = selectedPlaylist;
				return foundSegment;
			}
		}


		throw new NoSuchSegmentException("No such segment path: " + id);
	}
}
