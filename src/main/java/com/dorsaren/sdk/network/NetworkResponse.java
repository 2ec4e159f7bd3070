/*
 * Carries a fetched network body: stream and headers are final, the public mUri can be reassigned,
 * and Type labels a body as manifest, segment or other.
 */
package com.dorsaren.sdk.network;

import android.net.Uri;

import java.io.InputStream;
import java.util.Map;

public class NetworkResponse {

    public final InputStream stream;
    public final Map<String, String> headers;
    public Uri mUri;

    public NetworkResponse(Uri uri, InputStream stream, Map<String, String> headers) {
        this.mUri = uri;
        this.stream = stream;
        this.headers = headers;
    }

    public enum Type {
        MANIFEST, SEGMENT, OTHER
    }
}
