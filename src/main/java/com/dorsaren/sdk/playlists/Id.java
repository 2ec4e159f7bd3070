/*
 * A value type that keeps only the path of a URI or URL, dropping scheme, host, port, query and
 * fragment, so equals and hashCode compare paths alone. For example, an origin URL and a localhost
 * proxy URL that both have the path /a/seg1.ts, but different queries, yield equal ids.
 */
package com.dorsaren.sdk.playlists;

import android.net.Uri;

import java.net.URL;

/**
 * Identifies a manifest or segment by its URL path, so that the origin URL and the local proxy URL
 * of one resource give the same id.
 */
public final class Id {
    private final String id;

    private Id(String path) {
        // A null path, as from a URI that has none, becomes the empty string, so equals and
        // hashCode never see null.
        this.id = path == null ? "" : path;
    }

    public static Id fromUri(Uri uri) {
        return new Id(uri.getPath());
    }

    public static Id fromUri(String uri) {
        return fromUri(Uri.parse(uri));
    }

    public static Id fromURL(URL url) {
        return new Id(url.getPath());
    }

    public String getId() {
        return id;
    }

    public Uri getUri() {
        // Parses the path alone, so the returned Uri has no scheme or host.
        return Uri.parse(id);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Id && ((Id) o).id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return id;
    }
}
