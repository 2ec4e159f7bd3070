/*
 * A ParserException that keeps the URI of the rejected input, so a handler can tell which manifest
 * failed.
 */
package com.dorsaren.sdk.playlists.exceptions;

import android.net.Uri;

/**
 * The input is not a manifest of the expected format.
 */
public class UnrecognizedInputFormatException extends ParserException {
    public final Uri uri;

    public UnrecognizedInputFormatException(String message, Uri uri) {
        super(message);
        this.uri = uri;
    }
}
