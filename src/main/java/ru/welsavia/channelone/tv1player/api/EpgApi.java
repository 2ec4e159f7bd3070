/*
 * Declares a Retrofit GET call that loads programme-guide data from a caller-supplied absolute URL
 * into an EpgResponse.
 */
package ru.welsavia.channelone.tv1player.api;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

import ru.welsavia.channelone.tv1player.epg.model.EpgResponse;

public interface EpgApi {

    @NotNull
    @GET
    Call<EpgResponse> getEpg(@NotNull @Url String url);
}
