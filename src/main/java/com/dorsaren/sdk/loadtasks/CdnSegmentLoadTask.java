/*
 * Downloads one segment straight from its URI over the shared OkHttp client and records how it
 * went. call() blocks on a synchronous GET carrying the request's headers. It then hands a
 * SegmentLoadStat with the URL, the reported body length and the elapsed milliseconds to the
 * StatsAggregator, and wraps the raw response in a NativePlayerResponse. The stat is added
 * whatever the HTTP status, but a network failure throws out of call() before any stat is
 * recorded.
 */
package com.dorsaren.sdk.loadtasks;

import com.dorsaren.sdk.StatsAggregator;
import com.dorsaren.sdk.dto.NativePlayerResponse;
import com.dorsaren.sdk.dto.PlayerResponse;
import com.dorsaren.sdk.dto.SegmentPlayerRequest;
import com.dorsaren.sdk.model.SegmentLoadStat;
import com.dorsaren.sdk.network.OkHttpProvider;

import java.util.concurrent.Callable;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

public class CdnSegmentLoadTask implements Callable<PlayerResponse> {
    private final SegmentPlayerRequest request;
    private final StatsAggregator stats;

    public CdnSegmentLoadTask(SegmentPlayerRequest request, StatsAggregator stats) {
        this.request = request;
        this.stats = stats;
    }

    /**
     * headers() replaces every header already on the builder with the ones carried by the segment
     * request, so it has to run before any header is added one by one.
     */
    private Request.Builder withHeaders(Request.Builder request) {
        return request.headers(Headers.of(this.request.getHeaders()));
    }

    @Override
    public PlayerResponse call() throws Exception {
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder = withHeaders(requestBuilder);
        String requestUrl = this.request.getSegment().getSegmentUri().toString();
        requestBuilder.get().url(requestUrl);

        // The timed span runs from just before execute() to its return, which in OkHttp comes once
        // the response headers have arrived.
        long startTime = System.currentTimeMillis();
        Response response = OkHttpProvider.getConnection().newCall(requestBuilder.build()).execute();
        // The length is the body's declared content length, not a count of bytes read; with no
        // body it is 0.
        long length = (response.body() != null) ? response.body().contentLength() : 0;
        long loadTime = System.currentTimeMillis() - startTime;
        // Example: a 500000-byte body whose call took 250 ms is recorded as SegmentLoadStat(url,
        // 500000, 250).
        stats.addStat(new SegmentLoadStat(requestUrl, length, loadTime));
        return new NativePlayerResponse(response);
    }
}
