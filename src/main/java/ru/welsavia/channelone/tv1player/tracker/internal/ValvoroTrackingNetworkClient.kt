/*
 * trackEvent fires a ping on a background scope and returns at once. trackEventSync does the same
 * work inline and returns the outcome, turning any exception into a failed result instead of
 * throwing.
 */
package ru.welsavia.channelone.tv1player.tracker.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import ru.welsavia.channelone.tv1player.api.RetrofitSimpleClient
import ru.welsavia.channelone.tv1player.tracker.internal.api.ValvoroApiClient
import ru.welsavia.channelone.tv1player.tracker.internal.model.TrackingNetworkResult
import ru.welsavia.channelone.tv1player.tracker.internal.model.ValvoroTrackingHolder
import ru.welsavia.channelone.tv1player.util.awaitResponse

/**
 * Sends tracking pings: a GET of the tracking URL with the player's User-Agent (the holder's own
 * one wins). A non-2xx answer or a network error counts as a failure.
 */
internal object ValvoroTrackingNetworkClient {

    /**
     * Built on first use from the shared simple Retrofit.
     */
    private val api: ValvoroApiClient by lazy {
        RetrofitSimpleClient.getClient().create(ValvoroApiClient::class.java)
    }

    /**
     * The SupervisorJob keeps one failed ping from cancelling the others in the scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun trackEvent(userAgent: String, holder: ValvoroTrackingHolder) {
        scope.launch { trackEventSync(userAgent, holder) }
    }

    suspend fun trackEventSync(userAgent: String, holder: ValvoroTrackingHolder): TrackingNetworkResult =
        try {
            // The body is closed at once, because only the call's outcome matters and an open body
            // would hold its connection.
            api.trackRequest(holder.userAgent ?: userAgent, holder.trackingUrl).awaitResponse().body()?.close()
            TrackingNetworkResult(true, null)
        } catch (e: Exception) {
            TrackingNetworkResult(false, e)
        }
}
