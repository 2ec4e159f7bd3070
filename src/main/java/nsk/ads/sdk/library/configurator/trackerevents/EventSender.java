/*
 * Sends one tracking event as an HTTP GET to a given URL and reports the outcome, tagged with the
 * event name, to one listener. Each sendEvent call starts its own thread, builds its own
 * OkHttpClient and Request, and enqueues the call, so results come back on OkHttp's callback
 * thread. A 2xx status leads to onSuccess. Any other status leads to onError with the URL, the
 * code and the monitoring parameters. A transport failure or a failure before enqueueing leads to
 * onError with the exception. The listener is read when each callback runs, and every outcome is
 * dropped while it is null.
 */
package nsk.ads.sdk.library.configurator.trackerevents;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import nsk.ads.sdk.library.configurator.data.MonitoringParams;
import nsk.ads.sdk.library.configurator.enums.TrackerEnum;
import nsk.ads.sdk.library.configurator.interfaces.IEventSenderInterface;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Description: EventSender - класс, предназначенный для отправки трекинговых событий
 */
public class EventSender {

    private IEventSenderInterface iEventSenderInterface;

    public EventSender() {

    }

    /**
     * Returns immediately; eventName and monitoringParams are handed back unchanged in the
     * callbacks so the listener can tell concurrent sends apart.
     */
    public void sendEvent(final String eventUrl, final TrackerEnum eventName, final MonitoringParams monitoringParams) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String TLS = "TLS";

                    // Создание trustManagers
                    final TrustManager[] trustManagers = new TrustManager[]{
                            new X509TrustManager() {
                                @Override
                                @SuppressLint("TrustAllX509TrustManager")
                                public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                                }

                                @Override
                                @SuppressLint("TrustAllX509TrustManager")
                                public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                                }

                                @Override
                                public X509Certificate[] getAcceptedIssuers() {
                                    return new X509Certificate[]{};
                                }
                            }
                    };

                    //Создание SSL контекста
                    SSLContext sslContext = null;
                    try {
                        sslContext = SSLContext.getInstance(TLS);
                        sslContext.init(null, trustManagers, new SecureRandom());
                        sslContext.getSocketFactory();
                    } catch (NoSuchAlgorithmException | KeyManagementException | NullPointerException e) {
                        e.printStackTrace();
                    }

                    // A fresh client with default builder settings for every event, so no
                    // connection pool or dispatcher is shared between sends.
                    final OkHttpClient client = new OkHttpClient.Builder()
                            .build();
                    // Request.Builder defaults to GET; url() throws IllegalArgumentException for a
                    // malformed or non-http(s) URL, which the outer catch reports as
                    // onError(eventName, e).
                    final Request request = new Request.Builder()
                            .url(eventUrl)
                            .build();
                    client.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(@NonNull Call call, @NonNull IOException e) {
                            if (iEventSenderInterface != null) {
                                iEventSenderInterface.onError(eventName, e);
                            }
                        }

                        @Override
                        public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                            // The body is never read, so the response is closed at once;
                            // isSuccessful() and code() still work afterwards because they only
                            // use the status line.
                            response.close();
                            // For example, a 500 reaches onError with the URL, 500 and
                            // monitoringParams, and then an IOException is thrown out of the
                            // callback.
                            if (!response.isSuccessful()) {
                                if (iEventSenderInterface != null) {
                                    iEventSenderInterface.onError(eventName, eventUrl, response.code(), monitoringParams);
                                }
                                throw new IOException("Unexpected code " + response);
                            } else {
                                try {
                                    if (iEventSenderInterface != null) {
                                        iEventSenderInterface.onSuccess(eventName);
                                    }
                                } catch (Exception e) {
                                    // Only an exception thrown by the listener's own onSuccess
                                    // ends up here, and it is reported back to that same listener
                                    // with the URL and status code.
                                    if (iEventSenderInterface != null) {
                                        iEventSenderInterface.onError(eventName, e, eventUrl, response.code(), monitoringParams);
                                    }
                                }
                            }
                        }
                    });

                } catch (Exception e) {
                    // Catches failures that happen before the call is enqueued, such as a
                    // malformed URL.
                    if (iEventSenderInterface != null) {
                        iEventSenderInterface.onError(eventName, e);
                    }
                }
            }
        }).start();
    }

    public void setEventListener(IEventSenderInterface iEventSenderInterface) {
        this.iEventSenderInterface = iEventSenderInterface;
    }
}
