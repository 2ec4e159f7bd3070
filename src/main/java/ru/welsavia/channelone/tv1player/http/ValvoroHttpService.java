/*
 * Retrofit service that fetches any absolute URL as a suspending call; the Object result is the
 * Response or the coroutine suspension marker.
 */
package ru.welsavia.channelone.tv1player.http;

import kotlin.coroutines.Continuation;

import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface ValvoroHttpService {
    @GET
    @Nullable
    Object getData(@Url @NotNull String url, @NotNull Continuation<? super Response<ResponseBody>> continuation);
}
