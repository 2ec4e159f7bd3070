/*
 * Reports how a Requester download ended: with a JSON body, an error message, or an exception.
 * Three of the methods also pass the OkHttp Call.
 */
package nsk.ads.sdk.library.configurator.interfaces;

import okhttp3.Call;

/** The outcome of a Requester download. */
public interface IDownloadInterface {
    void callBackDownloadSuccess(Call call, String json);

    void callBackDownloadError(Call call, String message);

    void callBackDownloadException(Call call, Exception e);

    void callBackDownloadException(Exception e);
}
