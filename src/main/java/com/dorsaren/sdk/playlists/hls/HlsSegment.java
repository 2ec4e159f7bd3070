/*
 * Holds the original absolute URL of one media segment.
 */
package com.dorsaren.sdk.playlists.hls;

class HlsSegment {
	private final String url;

	HlsSegment(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}
