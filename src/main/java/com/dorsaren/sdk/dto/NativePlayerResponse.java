/*
 * Presents an OkHttp Response as a PlayerResponse, taking the code and headers from it. A missing
 * body is treated as empty: no MIME type, a zero-length stream and size 0.
 */
package com.dorsaren.sdk.dto;

import com.dorsaren.sdk.utils.HttpUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Response;

public class NativePlayerResponse implements PlayerResponse {

    private final Response response;

    public NativePlayerResponse(Response response) {
        this.response = response;
    }

    @Override
    public int getCode() {
        return response.code();
    }

    @Override
    public Map<String, String> getHeaders() {
        return HttpUtils.getHeaders(response);
    }

    @Override
    public String getMimeType() {
        if (response.body() != null && response.body().contentType() != null) {
            // A body without a content type gives an empty string, like no body.
            return response.body().contentType().toString();
        }
        return "";
    }

    @Override
    public InputStream getInputStream() {
        if (response.body() != null) {
            return response.body().byteStream();
        } else {
            return new ByteArrayInputStream(new byte[0]);
        }
    }

    @Override
    public long getSize() {
        if (response.body() != null) {
            // OkHttp reports -1 here when the length is unknown, and that value is passed on
            // unchanged.
            return response.body().contentLength();
        } else {
            return 0;
        }
    }
}
