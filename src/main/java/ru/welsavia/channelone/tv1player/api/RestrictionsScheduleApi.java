/*
 * Declares a Retrofit GET call that reads a restrictions schedule from a caller-supplied absolute
 * URL. It returns a Call yielding RestrictionsResult, which the caller runs with execute or
 * enqueue.
 */
package ru.welsavia.channelone.tv1player.api;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

import ru.welsavia.channelone.tv1player.api.entries.RestrictionsResult;

public interface RestrictionsScheduleApi {

    @NotNull
    @GET
    Call<RestrictionsResult> getRestrictionsSchedule(@NotNull @Url String url);
}
