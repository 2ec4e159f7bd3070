/*
 * Sealed states of a live stream load, so a when expression can cover each case: success, loading,
 * an error id, or a secondary API failure.
 */
package ru.welsavia.channelone.tv1player.api.model

import ru.welsavia.channelone.tv1player.player.model.ErrorId
import ru.welsavia.channelone.tv1player.player.model.LiveStreamInfo

sealed class LiveStreamResult {

    data class Success(val data: LiveStreamInfo) : LiveStreamResult()

    object Loading : LiveStreamResult()

    data class Error(val error: ErrorId) : LiveStreamResult()

    /**
     * The HTTP status code is required, while the URL and cause may be null.
     */
    data class SecondaryApiRequestHttpError(
        val httpErrorCode: Int,
        val apiUrl: String?,
        val e: Throwable?,
    ) : LiveStreamResult()

    data class SecondaryApiParseResponseError(
        val apiUrl: String?,
        val e: Throwable?,
    ) : LiveStreamResult()

}
