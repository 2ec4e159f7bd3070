/*
 * A function object that hands a Ktor HttpClientConfig to ChannelOneApi.configureHttpClient,
 * usable as an HttpClient setup block.
 */
package ru.obsavel.android.dao.api

import io.ktor.client.HttpClientConfig

class ChannelOneApiHttpClientConfigLambda : (HttpClientConfig<*>) -> Unit {
    override fun invoke(config: HttpClientConfig<*>) {
        ChannelOneApi.configureHttpClient(config)
    }
}
