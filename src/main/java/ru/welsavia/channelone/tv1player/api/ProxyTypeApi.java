/*
 * Retrofit interface fetching a ProxyTypeItem from a full address; @Url makes the call use the
 * caller's string instead of a path on the base URL.
 */
package ru.welsavia.channelone.tv1player.api;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

import ru.welsavia.channelone.tv1player.api.entries.ProxyTypeItem;

public interface ProxyTypeApi {
    @NotNull
    @GET
    Call<ProxyTypeItem> getProxyType(@Url @Nullable String url);
}
