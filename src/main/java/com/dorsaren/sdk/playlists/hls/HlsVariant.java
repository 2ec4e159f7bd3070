/*
 * Describes one variant line of a master playlist: its original URL, its sequential id, bandwidth,
 * segment type and resolution, as filled in by the parser.
 */
package com.dorsaren.sdk.playlists.hls;

import com.dorsaren.sdk.model.SegmentType;

class HlsVariant {
	private int bandwidth;
	private String variantUrl;
	private SegmentType segmentType;
	private String id;
	/**
	 * Height and width are -1 when no RESOLUTION had been seen before this line.
	 */
	private int height;
	private int width;

	HlsVariant(String id, String url, int bandwidth, SegmentType segmentType, int height, int width) {
		this.variantUrl = url;
		this.bandwidth = bandwidth;
		this.segmentType = segmentType;
		this.id = id;
		this.height = height;
		this.width = width;
	}

	SegmentType getSegmentType() {
		return segmentType;
	}

	public int getHeight() {
		return height;
	}

	public String getId() {
		return id;
	}

	public String getVariantUrl() {
		return variantUrl;
	}

	public int getWidth() {
		return width;
	}
}
