/*
 * Keeps the status code of an OkHttp response but serves the given bytes as the body. The size is
 * the length of those bytes, and the headers pass through HttpUtils.removePlaylistHeaders.
 */
package com.dorsaren.sdk.dto;

import com.dorsaren.sdk.utils.HttpUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Response;

public class PlaylistNativePlayerResponse extends NativePlayerResponse {

    private final Long size;
    /**
     * Created once in the constructor and returned on every call, so the bytes can be read only
     * once.
     */
    private final InputStream inputStream;

    public PlaylistNativePlayerResponse(Response response, byte[] bytes) {
        super(response);
        size = (long) bytes.length;
        inputStream = new ByteArrayInputStream(bytes);
    }

    @Override
    public Map<String, String> getHeaders() {
        return HttpUtils.removePlaylistHeaders(super.getHeaders());
    }

    @Override
    public InputStream getInputStream() {
        return inputStream;
    }

    @Override
    public long getSize() {
        return size;
    }
}
