/*
 * Builds and caches a shared Retrofit instance backed by an OkHttp client with millisecond
 * timeouts, an optional disk cache in the app cache directory and a Gson converter with a fixed
 * date pattern. getClient creates the OkHttpClient and the Retrofit instance once and keeps them
 * in public static fields. After that, its arguments have no effect, so the timeouts and the cache
 * choice come from the first call.
 */
package ru.welsavia.channelone.tv1player.api;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitOkHttpClient {

    /**
     * Disk cache size limit: 15 * 1024 * 1024 = 15,728,640 bytes.
     */
    public static final int MAX_CACHE_SIZE = 15 * 1024 * 1024;

    public static final String STAB_URL = "https://example.com/";

    public static Retrofit retrofit;

    public static OkHttpClient okHttpClient;

    public static Retrofit getClient(@Nullable Context context, long connectTimeout, long readTimeout) {
        if (retrofit == null) {
            // A client already stored in okHttpClient is reused, so assigning the field before the
            // first getClient call supplies a different client.
            if (okHttpClient == null) {
                okHttpClient = createOkHttpClient(context, connectTimeout, readTimeout);
            }
            retrofit = new Retrofit.Builder()
                    .baseUrl(STAB_URL)
                    .client(okHttpClient)
                    .addConverterFactory(createConverterFactory())
                    .build();
        }
        return retrofit;
    }

    public static OkHttpClient createOkHttpClient(
            @Nullable Context context,
            long connectTimeout, long readTimeout
    ) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .cache(context != null ? createCache(context) : null);

        // Allows HTTP/2 where the server supports it, with HTTP/1.1 as the fallback.
        List<Protocol> protocols = new ArrayList<>();
        protocols.add(Protocol.HTTP_1_1);
        protocols.add(Protocol.HTTP_2);
        builder.protocols(protocols);

        return builder.build();
    }

    public static Cache createCache(@NonNull Context context) {
        File cacheFile = context.getCacheDir();
        return new Cache(cacheFile, MAX_CACHE_SIZE);
    }

    public static Converter.Factory createConverterFactory() {
        // Date fields are read with millisecond precision and a numeric zone offset such as +0300.
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
                .create();
        return GsonConverterFactory.create(gson);
    }
}
