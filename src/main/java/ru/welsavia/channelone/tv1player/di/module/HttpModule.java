/*
 * Declares the network providers as abstract methods that implementers must all supply.
 * DefaultImpls offers reusable static versions: they build an OkHttpClient with the file-URL
 * interceptor, wrap it in a Gson-backed Retrofit for a given base URL, and create the
 * ValvoroHttpService proxy.
 */
package ru.welsavia.channelone.tv1player.di.module;

import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;

import org.jetbrains.annotations.NotNull;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import ru.welsavia.channelone.tv1player.http.ValvoroHttpService;

public interface HttpModule {

    @NotNull
    OkHttpClient provideOkHttpClient();

    @NotNull
    String provideStabUrl();

    @NotNull
    Retrofit provideClient(@NotNull String url, @NotNull OkHttpClient okHttpClient);

    @NotNull
    ValvoroHttpService provideValvoroHttpService(@NotNull Retrofit retrofit);

    final class DefaultImpls {

        @NotNull
        public static OkHttpClient provideOkHttpClient(@NotNull HttpModule module) {
            // Interceptors added here run on every call made through this client, including the
            // calls that Retrofit issues.
            return new OkHttpClient.Builder()
                    .protocols(new ArrayList<Protocol>() {{
                        add(Protocol.HTTP_1_1);
                        add(Protocol.HTTP_2);
                    }})
                    .addInterceptor(OkHttpFileUrlHandler.INSTANCE)
                    .build();
        }

        @NotNull
        public static String provideStabUrl(@NotNull HttpModule module) {
            return "https://example.com/";
        }

        @NotNull
        public static Retrofit provideClient(@NotNull HttpModule module, @NotNull String url,
                @NotNull OkHttpClient okHttpClient) {
            return new Retrofit.Builder()
                    .client(okHttpClient)
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create()).build();
        }

        @NotNull
        public static ValvoroHttpService provideValvoroHttpService(@NotNull HttpModule module,
                @NotNull Retrofit retrofit) {
            // retrofit.create returns a dynamic proxy; each service method call becomes an HTTP
            // request on the client that was passed to provideClient.
            return retrofit.create(ValvoroHttpService.class);
        }
    }
}
