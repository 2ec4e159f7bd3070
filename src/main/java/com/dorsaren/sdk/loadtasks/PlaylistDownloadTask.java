/*
 * Fetches a playlist and lets PlaylistTracker rewrite it before it is returned. call() runs a
 * blocking GET with the request's headers. On a 2xx status it decompresses the body when HttpUtils
 * reports gzip, reads it fully into memory and passes a copy to handlePlaylist along with the
 * playlist URI. The bytes handlePlaylist returns become the response body. If it throws
 * HandlePlaylistException, the original bytes are returned instead, so the unmodified playlist
 * still goes out. Non-2xx responses are wrapped as they came back, without reading the body.
 */
package com.dorsaren.sdk.loadtasks;

import android.net.Uri;
import android.util.Log;

import com.dorsaren.sdk.dto.NativePlayerResponse;
import com.dorsaren.sdk.dto.PlayerResponse;
import com.dorsaren.sdk.dto.PlaylistNativePlayerResponse;
import com.dorsaren.sdk.dto.PlaylistPlayerRequest;
import com.dorsaren.sdk.network.OkHttpProvider;
import com.dorsaren.sdk.playlists.PlaylistTracker;
import com.dorsaren.sdk.playlists.exceptions.HandlePlaylistException;
import com.dorsaren.sdk.utils.HttpUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

public class PlaylistDownloadTask implements Callable<PlayerResponse> {
    private final PlaylistPlayerRequest request;
    private final PlaylistTracker playlistTracker;

    public PlaylistDownloadTask(PlaylistPlayerRequest request, PlaylistTracker playlistTracker) {
        this.request = request;
        this.playlistTracker = playlistTracker;
    }

    @Override
    public PlayerResponse call() throws Exception {
        Uri uri = this.request.getUri();
        Request.Builder requestBuilder = new Request.Builder()
                .headers(Headers.of(this.request.getHeaders()))
                .url(uri.toString());
        Response response = OkHttpProvider.getConnection().newCall(requestBuilder.build()).execute();
        if (response.isSuccessful()) {
            InputStream inputStream;
            if (HttpUtils.isGzip(response)) {
                inputStream = HttpUtils.getGzipInputStream(response);
            } else {
                // Uncompressed bodies are streamed from the response's okio source.
                inputStream = response.body().source().inputStream();
            }
            byte[] data;
            // Reading everything first keeps the untouched bytes in hand, so the fallback below
            // still has the full playlist even if handlePlaylist consumed part of its stream.
            byte[] body = readAll(inputStream);
            try {
                data = playlistTracker.handlePlaylist(new ByteArrayInputStream(body), uri);
                return new PlaylistNativePlayerResponse(response, data);
            } catch (HandlePlaylistException e) {
                Log.e("PlaylistDownloadTask", "Handle playlist error " + e.getMessage());
                return new PlaylistNativePlayerResponse(response, body);
            }
        }
        return new NativePlayerResponse(response);
    }

    /**
     * Copies the stream into memory in chunks of up to 8192 bytes until read() returns -1; for
     * example, 20000 bytes may arrive as reads of 8192, 8192 and 3616. An empty stream yields a
     * zero-length array, and the stream is not closed here.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
