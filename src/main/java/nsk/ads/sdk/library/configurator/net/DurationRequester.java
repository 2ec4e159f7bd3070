/*
 * Requests an ad break's duration as JSON over OkHttp, asynchronously, and passes a DurationData
 * built from its duration, blockId and onAir fields to the single registered listener. A failed
 * call or a non-success response starts a fresh request with one fewer retry, and the error is
 * reported only once the retries are spent. A response that fails to parse is reported at once.
 * Each callback copies the listener into a local before using it, so setting or removing the
 * listener mid-request does not cause a null call.
 */
package nsk.ads.sdk.library.configurator.net;

import androidx.annotation.NonNull;

import org.json.JSONObject;

import java.io.IOException;

import nsk.ads.sdk.library.configurator.data.DurationData;
import nsk.ads.sdk.library.configurator.net.interfaces.IDurationRequester;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks the ad break's duration URL (the cue's TNC link) for its duration, retrying a failed
 * request up to the given count, and tells the registered IDurationRequester.
 */
public class DurationRequester {
    /**
     * volatile, so a listener set on one thread is seen on OkHttp's callback threads. Only one
     * listener is held, and setting a new one replaces the old.
     */
    private volatile IDurationRequester listener;

    public void setDurationRequestInterface(IDurationRequester listener) {
        this.listener = listener;
    }

    public void removeDurationRequestInterface(IDurationRequester listener) {
        // Clears the listener only if it is still the current one, so removing an old listener
        // cannot clear a newer one.
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public void request(OkHttpClient client, String url, int retries) {
        // With a missing or empty URL, no request is made, and the error goes through the overload
        // that has no Call.
        if (url == null || url.isEmpty()) {
            IDurationRequester current = listener;
            if (current != null) current.onDurationRequestError("No duration url");
            return;
        }
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                failOrRetry(client, url, retries, call, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                // try-with-resources closes the response, and with it the body, on every path.
                try (Response r = response) {
                    if (!r.isSuccessful() || r.body() == null) {
                        failOrRetry(client, url, retries, call, "Unexpected code " + r.code());
                        return;
                    }
                    JSONObject json = new JSONObject(r.body().string());
                    // Missing fields default to 0, 0 and an empty string, so an empty JSON object
                    // still counts as a success.
                    DurationData data = new DurationData(json.optLong("duration", 0L),
                            json.optLong("blockId", 0L), json.optString("onAir", ""));
                    IDurationRequester current = listener;
                    if (current != null) current.onDurationRequestSuccess(data);
                } catch (Exception e) {
                    // Passes 0 retries, so a body that is not valid JSON is reported at once
                    // instead of being fetched again.
                    failOrRetry(client, url, 0, call, String.valueOf(e.getMessage()));
                }
            }
        });
    }

    private void failOrRetry(OkHttpClient client, String url, int retries, Call call, String message) {
        // Example: request(..., 2) against a failing server makes three calls in total (with 2, 1
        // and 0 retries left) and reports a single error, with the last Call and its message.
        if (retries > 0) {
            request(client, url, retries - 1);
            return;
        }
        IDurationRequester current = listener;
        if (current != null) current.onDurationRequestError(call, message);
    }
}
