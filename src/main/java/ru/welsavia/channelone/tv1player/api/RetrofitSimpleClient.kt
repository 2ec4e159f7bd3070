/*
 * Builds one OkHttp client and one Retrofit on top of it, each on first use, and then hands the
 * same instances to every caller.
 */
package ru.welsavia.channelone.tv1player.api

import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * A plain shared client with no disk cache and OkHttp's default timeouts, for small side requests
 * (VLight, forced capping, AdFox id) that address full URLs.
 */
object RetrofitSimpleClient {

    private val client: OkHttpClient by lazy { OkHttpClient() }

    private val simpleRetrofit: Retrofit by lazy {
        // Retrofit refuses to build without a base URL; requests that pass a full URL through @Url
        // do not use it.
        Retrofit.Builder()
            .baseUrl(RetrofitOkHttpClient.STAB_URL)
            .client(client)
            .addConverterFactory(RetrofitOkHttpClient.createConverterFactory())
            .build()
    }

    fun getOkHttpClient(): OkHttpClient = client

    fun getClient(): Retrofit = simpleRetrofit
}
