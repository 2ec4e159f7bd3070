/*
 * Implements HttpModule by delegating client, Retrofit and service creation to
 * HttpModule.DefaultImpls, while returning the base URL directly.
 */
package ru.welsavia.channelone.tv1player.di.module;

import okhttp3.OkHttpClient;

import org.jetbrains.annotations.NotNull;

import retrofit2.Retrofit;

import ru.welsavia.channelone.tv1player.http.ValvoroHttpService;

public final class HttpClient implements HttpModule {
    @NotNull
    @Override
    public Retrofit provideClient(@NotNull String url, @NotNull OkHttpClient okHttpClient) {
        return HttpModule.DefaultImpls.provideClient(this, url, okHttpClient);
    }

    @NotNull
    @Override
    public OkHttpClient provideOkHttpClient() {
        return HttpModule.DefaultImpls.provideOkHttpClient(this);
    }

    @NotNull
    @Override
    public String provideStabUrl() {
        // Same value as HttpModule.DefaultImpls.provideStabUrl, so changing the base URL means
        // editing both places.
        return "https://example.com/";
    }

    @NotNull
    @Override
    public ValvoroHttpService provideValvoroHttpService(@NotNull Retrofit retrofit) {
        return HttpModule.DefaultImpls.provideValvoroHttpService(this, retrofit);
    }
}
