/*
 * Exposes the auth API's user refresh for a token id as a Result.
 */
package ru.obsavel.android.dao.api

import ru.obsavel.android.dao.model.ConfimationResponse

suspend fun ChannelOneAuthApi.refreshUserResult(tokenId: String): Result<ConfimationResponse> =
    refreshUser(tokenId)
