/*
 * Provides one process-wide Retrofit instance that is built lazily on the first getClient call.
 * Its OkHttp dispatcher runs at most five requests at a time, and further requests wait in the
 * dispatcher's queue.
 */
package ru.welsavia.channelone.tv1player.api;

import kotlin.Lazy;
import kotlin.LazyKt;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.jetbrains.annotations.NotNull;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitLimitedRequestsClient {

    public static final int MAX_REQUESTS = 5;

    @NotNull
    public static final String STAB_URL = "https://example.com/";

    @NotNull
    public static final RetrofitLimitedRequestsClient INSTANCE =
            new RetrofitLimitedRequestsClient();

    private RetrofitLimitedRequestsClient() {
        //empty
    }

    @NotNull
    public final Retrofit getClient() {
        return clientLazy.getValue();
    }

    @NotNull
    private static final Lazy<Retrofit> clientLazy = LazyKt.lazy(() -> {
        Dispatcher dispatcher = new Dispatcher();
        dispatcher.setMaxRequests(MAX_REQUESTS);

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .dispatcher(dispatcher)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(STAB_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        return retrofit;
    });
}
