/*
 * Requests unsetViewItems for one view and item, returning the raw response text without parsing
 * it.
 */
package ru.obsavel.android.dao.api

import io.ktor.client.statement.bodyAsText

import io.ktor.client.request.get
import io.ktor.client.request.parameter
import ru.obsavel.android.dao.model.AccessToken

internal class UnsetViewItemsRequest(
    private val api: KinoTvApi,
    private val accessToken: AccessToken?,
    private val viewId: String,
    private val itemId: Int
) {
    suspend operator fun invoke(): String {
        return api.httpClient.get("${api.BASE_URL}/unsetViewItems") {
            // With a null accessToken, access_token is skipped and the request goes out without
            // it.
            accessToken?.let {
                parameter("access_token", it.accessToken)
            }
            parameter("view_id", viewId)
            // The Int itemId is sent as its decimal text.
            parameter("item_id", itemId)
        }.bodyAsText()
    }
}
