/*
 * Unchecked exception for playlist handling failures; HlsPlaylistTracker wraps parser IOExceptions
 * in it and keeps them as the cause.
 */
package com.dorsaren.sdk.playlists.exceptions;

public class HandlePlaylistException extends RuntimeException {
	public HandlePlaylistException() {
		super();
	}

	public HandlePlaylistException(String message) {
		super(message);
	}

	public HandlePlaylistException(String message, Throwable cause) {
		super(message, cause);
	}

	public HandlePlaylistException(Throwable cause) {
		super(cause);
	}
}
