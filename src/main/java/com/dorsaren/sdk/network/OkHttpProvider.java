/*
 * Supplies one shared OkHttpClient, built lazily on the first getConnection call with 60-second
 * connect, write and read timeouts and retry on connection failure. Later calls return that same
 * instance, and the private constructor blocks instantiation.
 */
package com.dorsaren.sdk.network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class OkHttpProvider {


    private static OkHttpClient connection;

    private OkHttpProvider() {
    }

    private static OkHttpClient createClient() {
        return createBuilder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();
    }

    private static OkHttpClient.Builder createBuilder() {
        return new OkHttpClient.Builder();
    }

    public static OkHttpClient getConnection() {
        if (connection == null) {
            connection = createClient();
        }
        return connection;
    }
}
