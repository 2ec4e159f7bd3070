/*
 * Confirms an in-app purchase with the backend. A String result is taken as an access token, so
 * the user is logged in through Settings before the callback fires. The call runs on an AsyncTask
 * background thread and is tried up to five times, pausing three seconds after each
 * ApiIOException. The result reaches the callback on the main thread.
 */
package ru.obsavel.android.modules.billing;

import android.os.AsyncTask;

import ru.obsavel.android.dao.Callback;
import ru.obsavel.android.dao.Settings;
import ru.obsavel.android.dao.api.KinoApiClient;
import ru.obsavel.android.dao.model.exception.ApiException;
import ru.obsavel.android.dao.model.exception.ApiIOException;

public class InAppVerifierInteractorImpl implements InAppVerifierInteractor {
    private KinoApiClient api;
    private static final int ATTEMPTS = 5;

    public InAppVerifierInteractorImpl(KinoApiClient api) {
        this.api = api;
    }

    @Override
    public void execute(final String transactionId, final String sign, final String data, final Callback<String> callback) {
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... params) {
                // network errors are retried, API errors are returned at once
                for (int i = 0; i < ATTEMPTS; i++) {
                    try {
                        return api.confirmInappPurchase(transactionId, sign, data);
                    } catch (ApiIOException e) {
                        try {
                            // An interrupted sleep is ignored and the next attempt starts at once.
                            // Five failures wait about 15 seconds in total.
                            Thread.sleep(3000);
                        } catch (InterruptedException ex) {
                        }
                    } catch (ApiException e) {
                        return e;
                    }
                }

                // Reached only after every attempt hit a network error; the caller then gets a
                // fresh ApiIOException.
                return new ApiIOException();
            }

            @Override
            protected void onPostExecute(Object o) {
                // A String means success; anything else is the exception object returned by
                // doInBackground.
                if (o instanceof String) {
                    Settings.getInstance().login((String) o);
                    callback.onSuccess((String) o);
                } else {
                    callback.onFailure((Exception) o);
                }
            }
        }.execute();
    }
}
