/*
 * Downloads a configuration text over HTTP and reports the outcome through one listener set with
 * setDownloadInterface. loadConfiguration starts a new thread that only enqueues the call on the
 * caller's OkHttpClient, so the listener is called back on OkHttp's callback thread, not the
 * caller's. The listener is read when each callback fires, so it must be set before the call
 * completes, and outcomes are dropped while it is null. The code has three outcomes: success with
 * the body text, an error for a non-2xx status, or an exception for a transport, body-reading or
 * setup failure.
 */
package nsk.ads.sdk.library.configurator.net.download.base;

import androidx.annotation.NonNull;

import java.io.IOException;

import nsk.ads.sdk.library.configurator.interfaces.IDownloadInterface;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Description: Requester - используется для запроса с бэка файла конфигурации
 */


public class Requester {

    /**
     * Read at callback time, not captured when loadConfiguration is called, so replacing it
     * mid-request changes who receives the result.
     */
    private IDownloadInterface iDownloadInterface;

    public Requester() {
    }

    /**
     * Returns at once; timeouts, headers and TLS settings all come from the client and request the
     * caller passes in.
     */
    public void loadConfiguration(final OkHttpClient client, final Request request) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // enqueue only schedules the call; an exception thrown while creating or
                    // enqueuing it goes to the outer catch instead.
                    client.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(@NonNull Call call, @NonNull IOException e) {
                            if (iDownloadInterface != null) {
                                iDownloadInterface.callBackDownloadException(e);//посылаем наверх инфу, что конфиг не достали
                            }
                        }

                        @Override
                        public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                            // isSuccessful is true only for codes 200 to 299; a 404, for example,
                            // goes to callBackDownloadError with the response text, then the
                            // response is closed and an IOException is thrown out of the callback.
                            if (!response.isSuccessful()) {
                                if (iDownloadInterface != null)
                                    iDownloadInterface.callBackDownloadError(call, "Unexpected code " + response);
                                response.close();
                                throw new IOException("Unexpected code " + response);
                            } else {
                                try {
                                    // string() reads the whole body into memory; a failure while
                                    // reading lands in the catch below and is reported together
                                    // with the call.
                                    final String json = response.body().string();//`json` - это полученная строка с конфигурациями
                                    if (iDownloadInterface != null) {
                                        iDownloadInterface.callBackDownloadSuccess(call, json);
                                    }
                                    response.close();
                                } catch (Exception e) {
                                    if (iDownloadInterface != null) {
                                        response.close();
                                        iDownloadInterface.callBackDownloadException(call, e);//посылаем наверх инфу, что конфиг не достали
                                    }
                                }
                            }

                        }
                    });
                } catch (Exception e) {
                    // Reached only when the call could not be created or enqueued, so there is no
                    // Call to report and the one-argument overload is used.
                    if (iDownloadInterface != null) {
                        iDownloadInterface.callBackDownloadException(e);//посылаем наверх инфу, что конфиг не достали
                    }
                }
            }
        }).start();

    }

    public void setDownloadInterface(IDownloadInterface iDownloadInterface) {
        this.iDownloadInterface = iDownloadInterface;
    }

}
