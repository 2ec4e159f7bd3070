/*
 * Accepts a manifest when its URI path ends in "mpd" or "m3u8". A null path is refused, and a
 * query string does not affect the test.
 */
package com.dorsaren.sdk.webview;

import android.net.Uri;

import com.dorsaren.sdk.interfaces.ManifestAcceptor;

class DefaultManifestAcceptor implements ManifestAcceptor {

    @Override
    public boolean acceptManifest(Uri uri) {
        String path = uri.getPath();
        return (path !=null && (path.endsWith("mpd") || path.endsWith("m3u8")));
    }
}
