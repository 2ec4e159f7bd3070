/*
 * Unchecked signal that a segment lookup missed; because it is a NullPointerException subtype,
 * handlers for NullPointerException also catch it.
 */
package com.dorsaren.sdk.playlists.exceptions;

public class NoSuchSegmentException extends NullPointerException {
	private String segmentUri;

	/**
	 * Leaves the exception message null; the argument is stored only as segmentUri.
	 */
	public NoSuchSegmentException(String segmentUri) {
		this.segmentUri = segmentUri;
	}

	public String getSegmentUri() {
		return segmentUri;
	}

	public NoSuchSegmentException(String message, String segmentUri) {
		super(message);
		this.segmentUri = segmentUri;
	}
}
