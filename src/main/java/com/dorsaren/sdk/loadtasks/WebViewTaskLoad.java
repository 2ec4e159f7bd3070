/*
 * Loads a segment through the Engine first and falls back to a direct HTTP download. call() gives
 * the engine a JsRequest whose callback writes the delivered bytes into an okio Buffer. It then
 * blocks the calling thread until one of the two callbacks signals completion through the buffer's
 * monitor. A non-empty buffer becomes a WebViewSegmentPlayerResponse. An empty one, after an error
 * or an empty result, leads to a blocking GET of the segment URI on the shared OkHttp client.
 * call() must not run on the thread that delivers the callback, or it would wait forever.
 */
package com.dorsaren.sdk.loadtasks;

import android.util.Log;

import com.dorsaren.sdk.Engine;
import com.dorsaren.sdk.dto.NativePlayerResponse;
import com.dorsaren.sdk.dto.PlayerResponse;
import com.dorsaren.sdk.dto.SegmentPlayerRequest;
import com.dorsaren.sdk.dto.WebViewSegmentPlayerResponse;
import com.dorsaren.sdk.loadtasks.interfaces.TaskLoadCallback;
import com.dorsaren.sdk.model.JsRequest;
import com.dorsaren.sdk.model.SegmentResult;
import com.dorsaren.sdk.network.OkHttpProvider;

import java.util.Objects;

import java.util.concurrent.Callable;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;

public class WebViewTaskLoad implements Callable<PlayerResponse> {
    private static final String TAG = "WebViewTaskLoad";
    private final Engine engine;
    private final SegmentPlayerRequest request;
    /**
     * Passed to engine.getSegment in seconds; for example, a timeoutMs of 2500 becomes 2.5f.
     */
    private final float timeoutSeconds;

    public WebViewTaskLoad(Engine engine, SegmentPlayerRequest request, long timeoutMs) {
        this.engine = engine;
        this.request = request;
        this.timeoutSeconds = toSeconds(timeoutMs);
    }

    static String getTag() {
        return TAG;
    }

    /**
     * Builds a GET with the request's headers for the segment URI and executes it synchronously on
     * the shared client; network failures throw out to call().
     */
    private Response fetchSegment(SegmentPlayerRequest request) throws Exception {
        Objects.toString(request.getSegment().getSegmentUri());
        Request.Builder requestBuilder = new Request.Builder()
                .headers(Headers.of(request.getHeaders()))
                .url(request.getSegment().getSegmentUri().toString());
        return OkHttpProvider.getConnection().newCall(requestBuilder.build()).execute();
    }

    @Override
    public PlayerResponse call() throws Exception {
        Buffer segmentBuffer = new Buffer();
        // A one-element array lets the anonymous callback set a flag that the waiting thread
        // reads; both sides touch it only while holding segmentBuffer's monitor, which also makes
        // the write visible across threads.
        final boolean[] done = new boolean[1];
        engine.getSegment(new JsRequest(request, new TaskLoadCallback() {
            @Override
            public void onSegmentLoadError(Exception e) {
                getTag();
                // Nothing is written on error, so the buffer stays empty and call() takes the
                // direct download path.
                synchronized (segmentBuffer) {
                    done[0] = true;
                    segmentBuffer.notify();
                }
            }

            @Override
            public void onSegmentLoaded(SegmentResult result) {
                // The write happens under the same monitor the waiting thread uses, so call()
                // never sees a partly filled buffer.
                synchronized (segmentBuffer) {
                    try {
                        segmentBuffer.write(result.getData());
                        segmentBuffer.close();
                    } catch (Exception e) {
                        Log.e(getTag(), "Segment loaded but cant write to buffer: " + segmentBuffer.isOpen() + "\nSegment: " + result.toString());
                    } finally {
                        segmentBuffer.close();
                        done[0] = true;
                        segmentBuffer.notify();
                    }
                }
            }
        }), timeoutSeconds);
        synchronized (segmentBuffer) {
            // This wait has no timeout, so it relies on exactly one callback setting the flag
            // and calling notify.
            while (!done[0]) {
                // wait() releases the monitor so a callback can enter, and the loop re-checks the
                // flag to guard against spurious wakeups.
                segmentBuffer.wait();
            }
        }
        // Reached only after a callback has run; a result with no bytes also counts as nothing
        // delivered.
        if (segmentBuffer.size() > 0) {
            return new WebViewSegmentPlayerResponse(segmentBuffer);
        }
        // Nothing came from the engine: download the segment directly
        Response response = fetchSegment(request);
        return new NativePlayerResponse(response);

    }

    /**
     * Float division keeps fractions: 1500 ms becomes 1.5 and 0 becomes 0.0.
     */
    private float toSeconds(long timeMs) {
        return (float) timeMs / 1000;
    }
}
