/*
 * Declares a Retrofit service for tracking hits. Each GET goes to a full URL supplied at call
 * time, with the User-Agent header set per call. One form returns a Call, and the other is a
 * Kotlin suspend form.
 */
package ru.welsavia.channelone.tv1player.tracker.internal.api;

import kotlin.coroutines.Continuation;

import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Url;

public interface ValvoroApiClient {

    @GET
    @NotNull
    Call<ResponseBody> trackRequest(@Header("User-Agent") @NotNull String userAgent, @Url @NotNull String url);

    /**
     * Suspending variant: Kotlin callers await it and get the whole Response.
     */
    @GET
    @Nullable
    Object trackRequestSync(@Header("User-Agent") @NotNull String userAgent, @Url @NotNull String url,
            @NotNull Continuation<? super Response<ResponseBody>> continuation);
}
