/*
 * Holds tracking settings: event URLs, two heartbeat periods and an optional failed-send
 * frequency. replaceData only passes new OrbitTrackingData to the events object and leaves the
 * other fields as they are.
 */
package ru.welsavia.channelone.tv1player.tracker.internal.model

import ru.welsavia.channelone.tv1player.api.model.OrbitTrackingData

internal data class TrackingInfo(
    val events: EventsInfo,
    val heartbeatPeriodSec: Long,
    val heartbeatTnsPeriodSec: Long,
    val adTrackingFailedSendingFrequency: Int?,
) {

    fun replaceData(data: OrbitTrackingData) {
        events.replaceEventUrls(data)
    }

    companion object {
        const val NOT_VALID_VALUE = -1L
    }
}
