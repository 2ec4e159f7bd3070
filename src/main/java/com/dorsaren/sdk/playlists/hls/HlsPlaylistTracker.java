/*
 * Keeps the latest master playlist and every media playlist seen, and answers lookups from them.
 * handlePlaylist parses each fetched playlist, stores it by kind and returns its rewritten
 * manifest bytes. getPlaylistUri and getSegment then map request Ids back to original URLs and
 * segments.
 */
package com.dorsaren.sdk.playlists.hls;

import android.net.Uri;

import com.dorsaren.sdk.model.Segment;
import com.dorsaren.sdk.playlists.Id;
import com.dorsaren.sdk.playlists.PlaylistTracker;
import com.dorsaren.sdk.playlists.exceptions.HandlePlaylistException;

import java.io.IOException;
import java.io.InputStream;

public class HlsPlaylistTracker implements PlaylistTracker {
	private static final String TAG = HlsPlaylistParser.class.getSimpleName();

	private MasterHlsPlaylist masterPlaylist;
	private final MediaPlaylistTracker mediaTracker;
	private final String replacementUrl;

	public HlsPlaylistTracker(String replacementUrl) {
		this.replacementUrl = replacementUrl;
		this.mediaTracker = new MediaPlaylistTracker();
	}

	/**
	 * Needs a handled master playlist; without one, masterPlaylist is null and this throws
	 * NullPointerException. Master URI attributes are checked before media ones.
	 */
	public Uri getOtherUri(Id id) {
		Uri uri = masterPlaylist.getVariantUri(id);
		if (uri != null) {
			return uri;
		} else {
			return mediaTracker.findUri(id);
		}
	}

	@Override
	public Uri getPlaylistUri(Id id) {
		// Lookup order is the master variant, then URI attributes, then the Id's Uri given the
		// master playlist's scheme and authority.
		HlsVariant variant = masterPlaylist.getVariant(id);
		if (variant != null) {
			return Uri.parse(variant.getVariantUrl());
		}

		Uri otherUri = getOtherUri(id);
		if (otherUri != null) {
			return otherUri;
		}

		Uri uri = Uri.parse(masterPlaylist.playlistUrl);
		return id.getUri().buildUpon().encodedAuthority(uri.getEncodedAuthority()).scheme(uri.getScheme()).build();
	}

	@Override
	public Segment getSegment(Id id) {
		return mediaTracker.getSegment(id);
	}

	@Override
	public byte[] handlePlaylist(InputStream inputStream, Uri uri) throws HandlePlaylistException {
		try {
			// A fresh parser is made for each call because it holds the request URI.
			HlsPlaylistParser parser = new HlsPlaylistParser(replacementUrl, uri);
			HlsPlaylist playlist = parser.parse(inputStream, uri);
			if (playlist instanceof MasterHlsPlaylist) {
				masterPlaylist = (MasterHlsPlaylist) playlist;
			} else if (playlist instanceof MediaHlsPlaylist) {
				// A media playlist gets a variant, which supplies its segment type, only if a
				// master was handled and lists this exact URI; otherwise its segments report
				// UNKNOWN.
				if (masterPlaylist != null) {
					((MediaHlsPlaylist) playlist).setVariant(masterPlaylist.getVariant(Id.fromUri(uri)));
				}
				mediaTracker.addPlaylist((MediaHlsPlaylist) playlist);
			}

			// Encoded with the platform default charset.
			return playlist.getManifest().getBytes();
		} catch (IOException e) {
			// Only IOExceptions are wrapped; runtime exceptions from parsing pass through
			// unchanged.
			throw new HandlePlaylistException("Handle playlist exception", e);
		}
	}

	@Override
	public String toString() {
		return "HlsPlaylistTracker";
	}
}
