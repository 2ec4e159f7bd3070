/*
 * Parsed media playlist whose segments are keyed by the Id of their original absolute URL,
 * together with resolved relative URI attributes. getSegment turns a stored segment into a Segment
 * with unknown quality and the variant's segment type.
 */
package com.dorsaren.sdk.playlists.hls;

import android.net.Uri;

import com.dorsaren.sdk.model.Quality;
import com.dorsaren.sdk.model.Segment;
import com.dorsaren.sdk.model.SegmentType;
import com.dorsaren.sdk.playlists.Id;
import com.dorsaren.sdk.playlists.exceptions.NoSuchSegmentException;

import java.util.concurrent.ConcurrentHashMap;

class MediaHlsPlaylist extends HlsPlaylist {
	/**
	 * Set after construction by HlsPlaylistTracker; stays null when no matching master variant was
	 * found.
	 */
	private HlsVariant variant;
	private final ConcurrentHashMap<Id, HlsSegment> segments;
	private final String host;
	private final String manifest;
	private final ConcurrentHashMap<Id, Uri> uris;

	MediaHlsPlaylist(
			String baseUri,
			int type,
			String host,
			ConcurrentHashMap<Id, HlsSegment> segments,
			String manifest,
			ConcurrentHashMap<Id, Uri> uri
	) {
		super(baseUri, type);
		this.segments = segments;
		this.host = host;
		this.manifest = manifest;
		this.uris = uri;
	}

	ConcurrentHashMap<Id, HlsSegment> getSegments() {
		// Returns the map held by this playlist itself.
		return segments;
	}

	Uri getUri(Id id) {
		return uris.get(id);
	}

	boolean containsSegment(Id path) {
		return segments.containsKey(path);
	}

	@Override
	public String getHost() {
		return host;
	}

	@Override
	public String getManifest() {
		return manifest;
	}

	Segment getSegment(Id path) throws NoSuchSegmentException {
		SegmentType segmentType = SegmentType.UNKNOWN;
		if (variant != null) {
			segmentType = variant.getSegmentType();
		}
		HlsSegment hlsSegment = null;
		hlsSegment = segments.get(path);
		// A miss throws instead of returning null, so this method never returns null.
		if (hlsSegment == null) {
			throw new NoSuchSegmentException("No such segment: " + path);
		}
		Uri uri = Uri.parse(hlsSegment.getUrl());
		return new Segment(uri, Quality.Unknown, segmentType);
	}

	void setVariant(HlsVariant variant) {
		this.variant = variant;
	}
}
