/*
 * Performs one blocking HTTP GET for a SimplePlayerRequest on the shared OkHttp client, using its
 * URI and headers, and wraps the raw response in a NativePlayerResponse whatever its status.
 * Nothing is read, checked or recorded here, and a network failure throws out of call().
 */
package com.dorsaren.sdk.loadtasks;

import com.dorsaren.sdk.dto.NativePlayerResponse;
import com.dorsaren.sdk.dto.PlayerResponse;
import com.dorsaren.sdk.dto.SimplePlayerRequest;
import com.dorsaren.sdk.network.OkHttpProvider;

import java.util.concurrent.Callable;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

public class SimpleLoadTask implements Callable<PlayerResponse> {
    private final SimplePlayerRequest request;

    public SimpleLoadTask(SimplePlayerRequest request) {
        this.request = request;
    }

    private Request.Builder withHeaders(Request.Builder request) {
        return request.headers(Headers.of(this.request.getHeaders()));
    }

    @Override
    public PlayerResponse call() throws Exception {
        Request.Builder requestBuilder = new Request.Builder().url(request.getUri().toString());
        // headers() replaces only the builder's header set and leaves the URL already set, so the
        // order of these two steps does not matter.
        requestBuilder = withHeaders(requestBuilder);
        Response response = OkHttpProvider.getConnection().newCall(requestBuilder.build()).execute();
        return new NativePlayerResponse(response);
    }
}
