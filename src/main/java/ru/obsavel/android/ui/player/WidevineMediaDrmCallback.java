/*
 * Supplies ExoPlayer with the network calls for Widevine DRM. Provisioning and license (key)
 * requests are both sent through ExoUtil.executePost, and the response bytes are returned to the
 * player. Any exception from the POST is wrapped in a MediaDrmCallbackException that carries the
 * parsed URL.
 */
package ru.obsavel.android.ui.player;

import android.text.TextUtils;

import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.MediaDrmCallback;
import com.google.android.exoplayer2.drm.MediaDrmCallbackException;
import com.google.android.exoplayer2.upstream.DataSpec;
import android.net.Uri;
import java.util.Collections;

import java.util.UUID;

import ru.obsavel.android.util.ExoUtil;
import ru.obsavel.android.util.Log;

public class WidevineMediaDrmCallback implements MediaDrmCallback {

    private static final String WV_DEFAULT_URL = "https://license.example/cenc/getlicense/streaming";

    private final String defaultUri;

    public WidevineMediaDrmCallback() {
        defaultUri = WV_DEFAULT_URL;
        Log.d("created WidevineMediaDrmCallback ");
    }

    @Override
    public byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest request) throws MediaDrmCallbackException {
        Log.d("executeProvisionRequest "+request);
        // The request data is turned into text with the platform default charset and appended as a
        // query parameter without encoding; the POST carries no body.
        String url = request.getDefaultUrl() + "&signedRequest=" + new String(request.getData());
        return post(url, null);
    }

    @Override
    public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) throws MediaDrmCallbackException {
        Log.d("executeKeyRequest "+request);
        String url = request.getLicenseServerUrl();
        // A null or empty license URL from the key request falls back to the fixed default URL.
        if (TextUtils.isEmpty(url)) {
            url = defaultUri;
        }
        return post(url, request.getData());
    }

    private static byte[] post(String url, byte[] data) throws MediaDrmCallbackException {
        try {
            return ExoUtil.executePost(url, data, null);
        } catch (Exception e) {
            Uri uri = Uri.parse(url);
            throw new MediaDrmCallbackException(new DataSpec(uri), uri, Collections.emptyMap(), 0, e);
        }
    }

}
