/*
 * Gson model for tracking settings: events, heartbeat periods in seconds and a failed ad-tracking
 * sending frequency.
 */
package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName

import ru.welsavia.channelone.tv1player.util.DefaultValues

/**
 * Defaults apply to fields missing from JSON, through the no-argument constructor generated
 * because every parameter has one.
 */
data class Tracking(
    @SerializedName("events")
    val events: Events? = null,

    @SerializedName("heartbeat_period_sec")
    val heartbeatPeriodSec: Int = 0,

    @SerializedName("heartbeat_tns_period_sec")
    val heartbeatTnsPeriodSec: Int = 0,

    @SerializedName("ad_tracking_failed_sending_frequency")
    val adTrackingFailedSendingFrequency: Int? = DefaultValues.AD_TRACKING_FAILED_SENDING_FREQUENCY
)
