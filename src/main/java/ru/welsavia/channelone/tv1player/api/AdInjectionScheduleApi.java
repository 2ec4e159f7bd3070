/*
 * Declares a Retrofit GET call that fetches an ad-injection schedule from a caller-supplied
 * absolute URL and decodes it into AdInjectSchedule.
 */
package ru.welsavia.channelone.tv1player.api;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

import ru.welsavia.channelone.tv1player.api.entries.AdInjectSchedule;

public interface AdInjectionScheduleApi {

    @NotNull
    @GET
    Call<AdInjectSchedule> getAdInjectionSchedule(@NotNull @Url String url);
}
