/*
 * Keeps one shared OkHttpClient with a 10-second read timeout and a 50 MiB (52,428,800-byte)
 * response cache in the Env cache directory. get() returns the current client, and setReadTimeout
 * replaces it with a newly built client instead of changing the existing one.
 */
package com.dorsaren.core;

import com.dorsaren.core.utils.Env;

import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import org.jetbrains.annotations.NotNull;

public final class OkHttpProvider {
    public final @NotNull Env env;
    public final long DEFAULT_READ_TIMEOUT_MS = 10_000L;

    /**
     * Volatile so that a client swapped in by setReadTimeout on one thread is seen by get() on
     * other threads.
     */
    public @NotNull volatile OkHttpClient okHttpClient;

    public OkHttpProvider(@NotNull Env env) {
        this.env = env;
        okHttpClient = createOkHttpClient(DEFAULT_READ_TIMEOUT_MS);
    }


    public final OkHttpClient createOkHttpClient(long readTimeout) {
        return new OkHttpClient.Builder()
                .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .cache(new Cache(env.getCacheDir(), 50 * 1024 * 1024))
                .build();
    }

    public final @NotNull OkHttpClient get() {
        return okHttpClient;
    }

    public final void setReadTimeout(long readTimeout) {
        okHttpClient = createOkHttpClient(readTimeout);
    }

}
