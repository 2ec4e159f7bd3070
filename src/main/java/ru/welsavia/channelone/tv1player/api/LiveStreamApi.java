/*
 * Declares three Retrofit GET endpoints as Kotlin suspend functions seen from Java. Each takes a
 * full request URL and a Continuation, and returns Object, which is either the decoded result or
 * the coroutine suspension marker. The results are a stream list, a live stream session and advert
 * stream data, each decoded from the response body.
 */
package ru.welsavia.channelone.tv1player.api;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.GET;
import retrofit2.http.Url;

import ru.welsavia.channelone.tv1player.api.entries.AdvertStream;
import ru.welsavia.channelone.tv1player.api.entries.LiveStreamList;
import ru.welsavia.channelone.tv1player.api.entries.LiveStreamSession;

public interface LiveStreamApi {

    @Nullable
    @GET
    Object getStreamList(
            @NotNull @Url String url,
            @NotNull Continuation<? super LiveStreamList> continuation
    );

    @Nullable
    @GET
    Object getLiveStreamSession(
            @NotNull @Url String url,
            @NotNull Continuation<? super LiveStreamSession> continuation
    );

    @Nullable
    @GET
    Object getAdvertisingForLiveSteaming(
            @NotNull @Url String url,
            @NotNull Continuation<? super AdvertStream> continuation
    );
}
