/*
 * Request for a plain URI from the proxy session. It stores the filtered headers, the session
 * method and the URI after removeTlprtQueryParam, and its tag is that stored URI as a string.
 */
package com.dorsaren.sdk.dto;

import android.net.Uri;

import com.dorsaren.sdk.playlists.ManifestsTracker;
import com.dorsaren.sdk.utils.HttpUtils;

import fi.iki.elonen.NanoHTTPD;

public class SimplePlayerRequest extends PlayerRequest {

    private final Uri uri;

    public SimplePlayerRequest(Uri uri, NanoHTTPD.IHTTPSession session) {
        super(HttpUtils.filterHeaders(session.getHeaders()), session.getMethod().name());
        this.uri = ManifestsTracker.removeTlprtQueryParam(uri);
    }

    @Override
    public String getTag() {
        return uri.toString();
    }

    public Uri getUri() {
        return uri;
    }
}
