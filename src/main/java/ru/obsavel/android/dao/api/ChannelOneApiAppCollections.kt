/*
 * Sends a GET to the app_collections endpoint under api.BASE_URL and decodes the response body
 * into AppCollectionResponse.
 */
package ru.obsavel.android.dao.api

import io.ktor.client.call.body
import io.ktor.client.request.request
import io.ktor.http.HttpMethod
import io.ktor.http.takeFrom

internal suspend fun fetchAppCollections(api: ChannelOneApi, client: String): AppCollectionResponse = api.httpClient.request {
    this.method = HttpMethod.Get
    this.url {
        // takeFrom replaces the whole URL, so this block must run before the blocks that append
        // parameters.
        val baseUrl = "${api.BASE_URL}/app_collections"
        this.takeFrom(baseUrl)
    }

    this.url {
        // ids is always 15, while client comes from the caller.
        this.parameters.append("ids", 15.toString())
    }
    this.url {
        this.parameters.append("client", client)
    }


    this.url {
        // dvr=dash is appended on every call.
        this.parameters.append("dvr", "dash")
    }
}.body()
