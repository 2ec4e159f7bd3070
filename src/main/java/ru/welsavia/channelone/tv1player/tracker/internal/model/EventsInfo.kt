/*
 * Holds per-event lists of tracking URLs, given to the constructor in one fixed order. Every list
 * is read-only except heartbeatTnsTrackingUrls, which replaceEventUrls may swap after creation.
 * Because of that, code that kept the old heartbeatTnsTrackingUrls reference goes on seeing the
 * configured URLs.
 */
package ru.welsavia.channelone.tv1player.tracker.internal.model

import ru.welsavia.channelone.tv1player.api.model.OrbitTrackingData

/**
 * Tracking URLs of each player event, in the order of the remote config's events section.
 */
class EventsInfo(
    val adBlockEndTrackingUrls: List<String>,
    val adBlockSkipTrackingUrls: List<String>,
    val adCreativeLoaded: List<String>,
    val adCreativeVastLoaded: List<String>,
    val adRequestNoWrapperTrackingUrls: List<String>,
    val adsErrorTrackingUrls: List<String>,
    val adTrackingFailed: List<String>,
    val advertClickTrackingUrls: List<String>,
    val apiErrorUrls: List<String>,
    val blackoutStartTrackingUrls: List<String>,
    val contentEndTrackingUrls: List<String>,
    val creativeEndTrackingUrls: List<String>,
    val errorTrackingUrls: List<String>,
    val firstPlayOrAdUrls: List<String>,
    var heartbeatTnsTrackingUrls: List<String>,
    val heartbeatTrackingUrls: List<String>,
    val initCompleteTrackingUrls: List<String>,
    val pauseEndTrackingUrls: List<String>,
    val pauseStartTrackingUrls: List<String>,
    val startCreativeTrackingUrls: List<String>,
    val streamFailUrls: List<String>,
    val tvisCreativeEndUrls: List<String>,
    val tvisCreativeExpandedUrls: List<String>,
    val tvisCreativeStartUrls: List<String>,
    val tvisErrorUrls: List<String>,
    val tvisRequestUrls: List<String>,
    val socdemRequestUrls: List<String>,
    val socdemLoadUrls: List<String>,
    val socdemErrorUrls: List<String>,
    val firstPlay: List<String>,
    val feedbackSendUrls: List<String>,
    val feedbackErrorUrls: List<String>,
    val contentStart: List<String>,
) {

    /**
     * The orbit's TNS heartbeat URL, when it has one, replaces the configured ones.
     */
    fun replaceEventUrls(data: OrbitTrackingData) {
        // An empty URL in the orbit data keeps the configured list unchanged.
        if (data.tnsHeartbeatUrl.isNotEmpty()) {
            // The list becomes a single URL, and every configured one is dropped.
            heartbeatTnsTrackingUrls = listOf(data.tnsHeartbeatUrl)
        }
    }

    companion object {
        /**
         * Passes one emptyList for each of the 33 constructor parameters in order, so a new
         * parameter needs one more here; an empty instance fires no tracking URLs for any event.
         */
        fun createEmptyEventsInfo() = EventsInfo(emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), emptyList())
    }
}
