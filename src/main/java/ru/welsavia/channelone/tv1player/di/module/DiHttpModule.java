/*
 * Builds the network stack as default methods: an OkHttpClient, a base URL, a Retrofit instance
 * over that client and URL, and the ValvoroHttpService proxy created from Retrofit. Callers chain
 * them in that order, feeding each result into the next provider, and each call builds fresh
 * objects rather than sharing one.
 */
package ru.welsavia.channelone.tv1player.di.module;

import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;

import org.jetbrains.annotations.NotNull;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import ru.welsavia.channelone.tv1player.http.ValvoroHttpService;

public interface DiHttpModule {

    @NotNull
    default OkHttpClient provideOkHttpClient() {
        return DefaultImpls.provideOkHttpClient(this);
    }

    @NotNull
    default String provideStabUrl() {
        return DefaultImpls.provideStabUrl(this);
    }

    @NotNull
    default Retrofit provideClient(@NotNull String url, @NotNull OkHttpClient okHttpClient) {
        return DefaultImpls.provideClient(this, url, okHttpClient);
    }

    @NotNull
    default ValvoroHttpService provideValvoroHttpService(@NotNull Retrofit retrofit) {
        return DefaultImpls.provideValvoroHttpService(this, retrofit);
    }

    final class DefaultImpls {

        @NotNull
        public static OkHttpClient provideOkHttpClient(@NotNull DiHttpModule module) {
            return new OkHttpClient.Builder()
                    .protocols(new ArrayList<Protocol>() {{
                        add(Protocol.HTTP_1_1);
                        add(Protocol.HTTP_2);
                    }})
                    .addInterceptor(OkHttpFileUrlHandler.INSTANCE)
                    .build();
        }

        @NotNull
        public static String provideStabUrl(@NotNull DiHttpModule module) {
            return "https://example.com/";
        }

        @NotNull
        public static Retrofit provideClient(@NotNull DiHttpModule module, @NotNull String url,
                @NotNull OkHttpClient okHttpClient) {
            // GsonConverterFactory makes Retrofit map JSON bodies to and from the service's types;
            // Retrofit.Builder rejects a base URL that does not end in a slash.
            return new Retrofit.Builder()
                    .client(okHttpClient)
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create()).build();
        }

        @NotNull
        public static ValvoroHttpService provideValvoroHttpService(@NotNull DiHttpModule module,
                @NotNull Retrofit retrofit) {
            return retrofit.create(ValvoroHttpService.class);
        }
    }
}
