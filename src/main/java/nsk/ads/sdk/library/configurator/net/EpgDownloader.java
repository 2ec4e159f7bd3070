/*
 * Fetches the current programme's EPG JSON over OkHttp, asynchronously, and turns its
 * contentCategory and contentTheme into EpgData. The caller's EpgCallback gets the data first, and
 * then every registered IEpgUpdater does. On a missing URL, a failed call, a non-success response
 * or a parse error, the listeners get an error instead and the callback is not called. Nothing is
 * retried.
 */
package nsk.ads.sdk.library.configurator.net;

import androidx.annotation.NonNull;

import org.json.JSONObject;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

import nsk.ads.sdk.library.configurator.data.EpgData;
import nsk.ads.sdk.library.configurator.net.interfaces.IEpgUpdater;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the EPG entry of the current programme (its content category and theme) and tells
 * every registered IEpgUpdater.
 */
public class EpgDownloader {
    /**
     * A copy-on-write list, so listeners can be added or removed while a callback on another
     * thread is iterating over it.
     */
    private final CopyOnWriteArrayList<IEpgUpdater> listeners = new CopyOnWriteArrayList<>();

    public void setEpgUpdaterInterface(IEpgUpdater listener) {
        // Null and duplicate listeners are ignored, so each listener is told at most once per
        // download.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeEpgUpdaterInterface(IEpgUpdater listener) {
        listeners.remove(listener);
    }

    public void download(OkHttpClient client, String url, EpgCallback onEpgData) {
        if (url == null || url.isEmpty()) {
            for (IEpgUpdater listener : listeners) {
                listener.onEpgUpdateError("No EPG url in the configuration");
            }
            return;
        }
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                for (IEpgUpdater listener : listeners) {
                    listener.onEpgUpdateError(call, String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful() || r.body() == null) {
                        // Thrown so that HTTP errors and parse errors reach the same catch below
                        // and are reported alike.
                        throw new IOException("Unexpected code " + r.code());
                    }
                    JSONObject json = new JSONObject(r.body().string());
                    // Absent fields become empty strings, not null.
                    EpgData epgData = new EpgData(json.optString("contentCategory", ""), json.optString("contentTheme", ""));
                    // Runs before the listeners are told. If it throws, the catch below sends them
                    // an error instead of the success.
                    onEpgData.onEpgData(epgData);
                    for (IEpgUpdater listener : listeners) {
                        listener.onEpgUpdateSuccess(epgData);
                    }
                } catch (Exception e) {
                    for (IEpgUpdater listener : listeners) {
                        listener.onEpgUpdateError(call, String.valueOf(e.getMessage()));
                    }
                }
            }
        });
    }

    /**
     * It has a single method, so a lambda fits. It receives only successfully parsed data.
     */
    public interface EpgCallback {
        void onEpgData(EpgData epgData);
    }
}
