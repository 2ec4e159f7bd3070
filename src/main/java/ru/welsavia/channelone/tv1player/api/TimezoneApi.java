/*
 * Declares a Retrofit GET endpoint as a Kotlin suspend function. It takes an absolute URL and a
 * Continuation, and returns either the decoded TimezoneApiResult or the suspension marker.
 */
package ru.welsavia.channelone.tv1player.api;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.GET;
import retrofit2.http.Url;

import ru.welsavia.channelone.tv1player.api.entries.TimezoneApiResult;

public interface TimezoneApi {

    @Nullable
    @GET
    Object getTimezone(
            @NotNull @Url String url,
            @NotNull Continuation<? super TimezoneApiResult> continuation
    );
}
