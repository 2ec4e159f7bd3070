/*
 * A function object that passes Ktor's DefaultRequest builder to
 * ChannelOneApi.configureDefaultRequest, usable wherever a builder lambda is expected.
 */
package ru.obsavel.android.dao.api

import io.ktor.client.plugins.DefaultRequest

class ChannelOneApiDefaultRequestLambda : (DefaultRequest.DefaultRequestBuilder) -> Unit {
    override fun invoke(builder: DefaultRequest.DefaultRequestBuilder) {
        ChannelOneApi.configureDefaultRequest(builder)
    }
}
