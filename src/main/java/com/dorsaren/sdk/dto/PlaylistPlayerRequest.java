/*
 * A playlist request whose URI goes through removeTlprtQueryParam before the parent constructor
 * applies it again.
 */
package com.dorsaren.sdk.dto;

import android.net.Uri;

import com.dorsaren.sdk.playlists.ManifestsTracker;

import fi.iki.elonen.NanoHTTPD;

public class PlaylistPlayerRequest extends SimplePlayerRequest {

    public PlaylistPlayerRequest(Uri uri, NanoHTTPD.IHTTPSession session) {
        super(ManifestsTracker.removeTlprtQueryParam(uri), session);
    }
}
