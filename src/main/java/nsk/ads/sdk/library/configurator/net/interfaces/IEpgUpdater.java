/*
 * Success hands over the EpgData; both error overloads give a message, and the second also passes
 * the OkHttp Call concerned.
 */
package nsk.ads.sdk.library.configurator.net.interfaces;

import nsk.ads.sdk.library.configurator.data.EpgData;
import okhttp3.Call;

/** Told when the EPG data (content category and theme) has been updated, or why not. */
public interface IEpgUpdater {
    void onEpgUpdateSuccess(EpgData epgData);

    void onEpgUpdateError(String message);

    void onEpgUpdateError(Call call, String message);
}
