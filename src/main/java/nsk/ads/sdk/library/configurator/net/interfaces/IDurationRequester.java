/*
 * The success callback receives the DurationData; each error overload carries a message, and one
 * of them also passes the OkHttp Call it concerns.
 */
package nsk.ads.sdk.library.configurator.net.interfaces;

import nsk.ads.sdk.library.configurator.data.DurationData;
import okhttp3.Call;

/** Told the outcome of a request for the duration of an ad break. */
public interface IDurationRequester {
    void onDurationRequestSuccess(DurationData durationData);

    void onDurationRequestError(String message);

    void onDurationRequestError(Call call, String message);
}
