/*
 * Extends IOException, so it travels the same paths as ordinary read failures.
 */
package com.dorsaren.sdk.playlists.exceptions;

import java.io.IOException;

/**
 * A manifest could not be parsed.
 */
public class ParserException extends IOException {
    public ParserException(String message) {
        super(message);
    }
}
