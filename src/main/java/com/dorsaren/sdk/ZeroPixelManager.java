/*
 * Sends one asynchronous GET through the given OkHttpClient each time sendPixel is called. The
 * request is not retried, and its outcome is neither returned nor passed back to the caller.
 */
package com.dorsaren.sdk;

import android.net.Uri;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Reports a started SDK by requesting its pixel URI once per start; the answer and any failure are
 * ignored, so reporting never holds up playback.
 */
public class ZeroPixelManager {
    private final OkHttpClient client;
    private final Uri pixelUri;

    public ZeroPixelManager(OkHttpClient client, Uri pixelUri) {
        this.client = client;
        this.pixelUri = pixelUri;
    }

    public void sendPixel() {
        // Built from the Uri's string form; a string that OkHttp cannot parse makes url throw on
        // the caller's thread, before anything is enqueued.
        Request request = new Request.Builder().url(pixelUri.toString()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closing the unread response returns its connection to OkHttp.
                response.close();
            }
        });
    }
}
