/*
 * Common base for parsed playlists: the source URL and the kind, where the parser uses 0 for
 * master and 1 for media.
 */
package com.dorsaren.sdk.playlists.hls;

abstract class HlsPlaylist {
	final String playlistUrl;

	public abstract String getHost();

	public final int type;

	public abstract String getManifest();

	HlsPlaylist(String playlistUrl, int type) {
		this.playlistUrl = playlistUrl;
		this.type = type;
	}
}
