/*
 * Serves segment bytes held in an okio Buffer as a fixed 200 response with MIME type video/mp4 and
 * no headers.
 */
package com.dorsaren.sdk.dto;

import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

import okio.Buffer;

public class WebViewSegmentPlayerResponse implements PlayerResponse {

    private final Buffer buffer;

    public WebViewSegmentPlayerResponse(Buffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public Map<String, String> getHeaders() {
        return Collections.emptyMap();
    }

    @Override
    public String getMimeType() {
        return "video/mp4";
    }

    @Override
    public InputStream getInputStream() {
        return buffer.inputStream();
    }

    /**
     * Reading the Buffer's input stream consumes its bytes, so after a read this returns only the
     * bytes still unread.
     */
    @Override
    public long getSize() {
        return buffer.size();
    }

    @Override
    public int getCode() {
        return 200;
    }
}
