/*
 * Wraps an engine PlayerResponse as a NanoHTTPD response, taking its status (mapped through
 * HttpUtils), MIME type, body stream and size. Closing the stream is tied to the per-tag count in
 * LoadingResultsHolder, so a shared result stays open until its last user closes it.
 */
package com.dorsaren.sdk;

import com.dorsaren.sdk.dto.PlayerRequest;
import com.dorsaren.sdk.dto.PlayerResponse;
import com.dorsaren.sdk.utils.HttpUtils;

import fi.iki.elonen.NanoHTTPD;

import java.io.IOException;

public class ClosableResponseDecorator extends NanoHTTPD.Response {

    private final LoadingResultsHolder holder;
    private final PlayerRequest request;

    public ClosableResponseDecorator(PlayerRequest request, PlayerResponse playerResponse, LoadingResultsHolder holder) {
        super(HttpUtils.getNanoHttpStatus(playerResponse.getCode()), playerResponse.getMimeType(),
                playerResponse.getInputStream(), playerResponse.getSize());
        this.holder = holder;
        this.request = request;
    }

    @Override
    public void close() throws IOException {
        // the underlying stream is closed only when the last holder of the request releases it
        if (holder.remove(request)) {
            super.close();
        }
    }
}
