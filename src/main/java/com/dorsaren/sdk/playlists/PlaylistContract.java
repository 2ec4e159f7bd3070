/*
 * A holder of regex constants that cannot be instantiated, so every parser matches URL authorities
 * the same way.
 */
package com.dorsaren.sdk.playlists;

import java.util.regex.Pattern;

/**
 * Patterns shared by the playlist parsers.
 */
public final class PlaylistContract {
    /** Scheme and authority at the start of an absolute URL, e.g. "https://cdn.example:8080". */
    public static final Pattern REGEX_AUTHORITY = Pattern.compile("^[a-zA-Z][a-zA-Z0-9+.-]*://[^/?#\\s]+");

    private PlaylistContract() {
    }
}
