/*
 * Turns player and ad lifecycle callbacks into tracking requests. Each event method creates a
 * MustacheContainer named after the event and fills it with ad, error, timer or other data. It
 * then passes the container to trackEvent with the configured urls for that event, followed by the
 * urls from the current EPG tracking. trackEvent resolves each url template through
 * mustacheResolver, using the container, the current EPG program and the frequency manager, and
 * hands the result to ValvoroTrackingNetworkClient without waiting; feedbackSendSync uses
 * trackEventSync instead to wait for results. The set* methods only store values in
 * mustacheResolver, so they must be called before the events whose urls should carry those values.
 */
package ru.welsavia.channelone.tv1player.tracker.internal

import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import ru.welsavia.channelone.tv1player.api.model.OrbitTrackingData
import ru.welsavia.channelone.tv1player.entities.FeedbackResult
import ru.welsavia.channelone.tv1player.epg.EpgProvider
import ru.welsavia.channelone.tv1player.epg.model.Program
import ru.welsavia.channelone.tv1player.frequency.UserFrequencyManager
import ru.welsavia.channelone.tv1player.player.model.ErrorId
import ru.welsavia.channelone.tv1player.tracker.internal.model.EventsInfo
import ru.welsavia.channelone.tv1player.tracker.internal.model.MustacheContainer
import ru.welsavia.channelone.tv1player.tracker.internal.model.TrackingConfigMapper
import ru.welsavia.channelone.tv1player.tracker.internal.model.TrackingInfo
import ru.welsavia.channelone.tv1player.tracker.internal.model.TrackingMustacheResolver
import ru.welsavia.channelone.tv1player.tracker.internal.model.TrackingNetworkResult
import ru.welsavia.channelone.tv1player.tracker.internal.model.ValvoroTrackingHolder
import ru.welsavia.channelone.tv1player.util.Loggi
import ru.valvoro.models.ErrorTracking

/**
 * This class tracks VALVORO player state events and sends tracking urls to the tracking service
 */
internal class ValvoroStatisticTracker(
    val trackingInfo: TrackingInfo,
    mustacheResolver: TrackingMustacheResolver,
    timeCountsResolver: TimeCountsResolver,
    private val userAgent: String,
    private val userFrequencyManager: UserFrequencyManager?
) {

    /**
     * Stays null until setEpgProvider is called. While it is null, the EPG url lists come from
     * mapping null events, and trackEvent resolves urls against Program.emptyProgram().
     */
    private var epgProvider: EpgProvider? = null
    /**
     * Kept mutable so the resolver can be swapped after construction. Every url built afterwards
     * uses the new instance, including its stored mustache values.
     */
    var mustacheResolver = mustacheResolver
    /**
     * The same instance is returned by getTrackerTimerStateChanger and released by releaseTracker,
     * so outside timer changes show up in the timers of later events.
     */
    var timeCountsResolver = timeCountsResolver

    /**
     * Время загрузки креативов
     */
    private val adTimer = AdTimer(0)

    fun setEpgProvider(epgProvider: EpgProvider) {
        this.epgProvider = epgProvider
    }

    /**
     * Recomputed on every access by asking the provider for its current tracking response and
     * mapping its events. Each event method reads it once, so an event uses the EPG urls valid at
     * the moment it fires.
     */
    val epgTrackingEvents: EventsInfo
        get() {
            val trackingResponse = epgProvider?.getCurrentTracking()
            return TrackingConfigMapper.INSTANCE.mapEventsToEventsInfo(trackingResponse?.events)
        }

    /**
     * The configured urls come first in the combined list and the EPG urls follow, which is also
     * the order the requests are issued. erid is set only when the ad data carries one.
     */
    fun adCreativeLoaded(adData: AdTrackingData) {
        val adEvent = createEventMustacheContainer("ad_creative_loaded")
        adEvent.setAdData(adData)
        adEvent.setTimers(timeCountsResolver)
        adEvent.setAdCounters(adData.playAdCount, adData.requestAdCount)
        adEvent.setIsAdPod(adData.isAdPod)

        adData.erid?.let { adEvent.setErid(it) }

        val epgUrlList = epgTrackingEvents.adCreativeLoaded
        trackEvent(trackingInfo.events.adCreativeLoaded + epgUrlList, adEvent)
    }

    /**
     * isBanner is passed straight to setNoBanner. Whatever that setter does with the flag decides
     * how the banner state appears in the url.
     */
    fun adCreativeVastLoaded(adData: AdTrackingData, isBanner: Boolean) {
        val adEvent = createEventMustacheContainer("ad_creative_vast_loaded")
        adEvent.setAdData(adData)
        adEvent.setTimers(timeCountsResolver)
        adEvent.setNoBanner(isBanner)
        adEvent.setAdCounters(adData.playAdCount, adData.requestAdCount)
        adEvent.setIsAdPod(adData.isAdPod)
        val epgUrlList = epgTrackingEvents.adCreativeVastLoaded
        trackEvent(trackingInfo.events.adCreativeVastLoaded + epgUrlList, adEvent)
    }

    /**
     * Ad block end carries counters and timers but no erid or ad-pod flag.
     */
    fun adSlotEnd(adData: AdTrackingData) {
        val adEvent = createEventMustacheContainer("client_ad_block_end")
        adEvent.setAdData(adData)
        adEvent.setTimers(timeCountsResolver)
        adEvent.setAdCounters(adData.playAdCount, adData.requestAdCount)
        val epgUrlList = epgTrackingEvents.adBlockEndTrackingUrls
        trackEvent(trackingInfo.events.adBlockEndTrackingUrls + epgUrlList, adEvent)
    }

    /**
     * Synchronized because the shared AdTrackingFailedCounter is read and then changed across
     * several calls. Those calls must not interleave between concurrent failures for the same ad.
     * The event is sent only when no frequency is configured, or when the frequency lies in
     * 1..count. For example, with frequency 3, a count of 1 gives 1..1, so the method returns and
     * the entry stays. Once the count reaches 3, the range 1..3 contains 3, so the event is sent
     * and the entry is removed.
     */
    @Synchronized
    fun adTrackingFailed(adData: AdTrackingData, ex: Throwable?) {
        AdTrackingFailedCounter.INSTANCE.add(adData)
        val adTrackingFailedData = AdTrackingFailedCounter.INSTANCE.get(adData)
        // A missing counter entry counts as 0, and 1..0 is an empty range. With any frequency
        // configured, that case returns without sending.
        val adTrackingFailedErrorCount = adTrackingFailedData?.adTrackingFailedErrorCount ?: 0
        val notificationFrequency =
            trackingInfo.adTrackingFailedSendingFrequency

        // A frequency of 0 or below is never inside 1..count, so with such a value this event is
        // not sent.
        if (notificationFrequency != null && !(IntRange(
                1,
                adTrackingFailedErrorCount
            )).contains(notificationFrequency)
        ) {
            return
        }

        val adEvent = createEventMustacheContainer("ad_tracking_failed")
        // Uses the record kept by the counter, not the adData argument, so the url receives
        // whatever that record holds.
        adEvent.setAdData(adTrackingFailedData)
        adEvent.setTimers(timeCountsResolver)
        adEvent.setAdCounters(adData.playAdCount, adData.requestAdCount)
        ex?.let {
            adEvent.setErrorTitle(it)
            adEvent.setErrorAdv(it)
        }

        if (adData.erid != null) {
            adEvent.setErid(adData.erid!!)
        }

        val epgUrlList = epgTrackingEvents.adTrackingFailed
        trackEvent(trackingInfo.events.adTrackingFailed + epgUrlList, adEvent)

        // Removal happens only after sending. An early return leaves the entry in place, so
        // counting for that ad continues on the next failure.
        AdTrackingFailedCounter.INSTANCE.remove(adData)
    }

    fun advertClick(adData: AdTrackingData) {
        val adEvent = createEventMustacheContainer("advert_click")
        adEvent.setAdData(adData)
        adEvent.setTimers(timeCountsResolver)
        adEvent.setAdCounters(adData.playAdCount, adData.requestAdCount)
        adEvent.setIsAdPod(adData.isAdPod)

        if (adData.erid != null) {
            adEvent.setErid(adData.erid!!)
        }

        val epgUrlList = epgTrackingEvents.advertClickTrackingUrls
        trackEvent(trackingInfo.events.advertClickTrackingUrls + epgUrlList, adEvent)
    }

    fun blackoutStart() {
        val blackoutEvent = createEventMustacheContainer("client_blackout_start")
        blackoutEvent.setTimers(timeCountsResolver)

        val epgUrlList = epgTrackingEvents.blackoutStartTrackingUrls
        trackEvent(trackingInfo.events.blackoutStartTrackingUrls + epgUrlList, blackoutEvent)
    }

    /**
     * Forwards to the resolver so later urls no longer carry the mid-roll start set by
     * setStartMidRollSlotTime.
     */
    fun clearMidRollSlotTime() {
        mustacheResolver.clearStartMidRollStartTime()
    }

    fun contentStart() {
        val event = createEventMustacheContainer("content_start")
        event.setTimers(timeCountsResolver)

        val epgUrlList = epgTrackingEvents.contentStart
        trackEvent(trackingInfo.events.contentStart + epgUrlList, event)
    }

    /**
     * Every event container is made here. The time is refreshed at creation, so it marks when the
     * event was raised rather than when its urls are sent.
     */
    private fun createEventMustacheContainer(
        eventName: String
    ): MustacheContainer {
        val adEvent = MustacheContainer()
        adEvent.setEventName(eventName)
        adEvent.refreshTime()
        // getAndResetTrafficData resets the monitor. Traffic is therefore reported once per
        // traffic-report event and covers only the period since the previous one.
        if (isTrafficReportEvent(eventName)) {
            adEvent.setClientDataTraffic(TrafficMonitor.getAndResetTrafficData())
        }
        return adEvent
    }

    fun creativeEnd(adData: AdTrackingData) {
        val adEvent = createEventMustacheContainer("client_creative_end")
        adEvent.setAdData(adData)
        adEvent.setTimers(timeCountsResolver)
        adEvent.setIsAdPod(adData.isAdPod)
        adEvent.setAdCounters(adData.playAdCount, adData.requestAdCount)

        val errid = adData.erid
        if (errid != null) {
            adEvent.setErid(errid)
        }

        val epgUrlList = epgTrackingEvents.creativeEndTrackingUrls
        trackEvent(trackingInfo.events.creativeEndTrackingUrls + epgUrlList, adEvent)
    }

    /**
     * adData may be null, for failures before any ad data exists. The null-safe calls then pass
     * nulls to the counters and the ad-pod flag, and no erid is set.
     */
    fun creativeError(adData: AdTrackingData?, ex: Throwable) {
        val adErrorTracking = createEventMustacheContainer("adserror")
        adErrorTracking.setErrorTitle(ex)
        adErrorTracking.setErrorAdv(ex)
        // Only ErrorTracking exceptions provide an error id, taken from their code. Other
        // exceptions leave the id unset and are described only by title and text.
        if (ex is ErrorTracking) {
            adErrorTracking.setErrorId(ex.code.toString())
        }
        adErrorTracking.setAdData(adData)
        adErrorTracking.setTimers(timeCountsResolver)
        adErrorTracking.setAdCounters(adData?.playAdCount, adData?.requestAdCount)
        adErrorTracking.setIsAdPod(adData?.isAdPod)

        if (adData != null) {
            adData.erid?.let { adErrorTracking.setErid(it) }
        }

        val epgUrlList = epgTrackingEvents.adsErrorTrackingUrls
        trackEvent(trackingInfo.events.adsErrorTrackingUrls + epgUrlList, adErrorTracking)
    }

    /**
     * Sent as ad_request_no_wrapper and filled only with ad data, counters and the ad-pod flag; no
     * timers are set on it.
     */
    fun creativeRequest(adData: AdTrackingData) {
        val adEvent = createEventMustacheContainer("ad_request_no_wrapper")
        adEvent.setAdData(adData)
        adEvent.setAdCounters(adData.playAdCount, adData.requestAdCount)
        adEvent.setIsAdPod(adData.isAdPod)

        val epgUrlList = epgTrackingEvents.adRequestNoWrapperTrackingUrls
        trackEvent(trackingInfo.events.adRequestNoWrapperTrackingUrls + epgUrlList, adEvent)
    }

    fun creativeSkip(adData: AdTrackingData) {
        val adEvent = createEventMustacheContainer("client_ad_block_skip")
        adEvent.setAdData(adData)
        adEvent.setTimers(timeCountsResolver)
        adEvent.setAdCounters(adData.playAdCount, adData.requestAdCount)
        adEvent.setIsAdPod(adData.isAdPod)

        val erid = adData.erid
        if (erid != null) {
            adEvent.setErid(erid)
        }

        val epgUrlList = epgTrackingEvents.adBlockSkipTrackingUrls
        trackEvent(trackingInfo.events.adBlockSkipTrackingUrls + epgUrlList, adEvent)
    }

    fun creativeStart(adData: AdTrackingData) {
        val adEvent = createEventMustacheContainer("client_creative_start")
        adEvent.setAdData(adData)
        // Takes the duration from the most recent measureAdLoadingTime call, or 0 if none has
        // finished. measureAdLoadingTime must complete before the creative starts for the value to
        // belong to this ad.
        adEvent.setAdLoadingTime(adTimer.getAdParseTime())
        adEvent.setTimers(timeCountsResolver)
        adEvent.setAdCounters(adData.playAdCount, adData.requestAdCount)
        adEvent.setIsAdPod(adData.isAdPod)

        val errid = adData.erid
        if (errid != null) {
            adEvent.setErid(errid)
        }

        val epgUrlList = epgTrackingEvents.startCreativeTrackingUrls
        trackEvent(trackingInfo.events.startCreativeTrackingUrls + epgUrlList, adEvent)
    }

    /**
     * Also called from feedbackSendSync, at most once per call, when no feedback id succeeds and a
     * failed result carries an exception.
     */
    fun feedbackError(ex: Throwable) {
        val feedbackEvent = createEventMustacheContainer("feedback_error")
        feedbackEvent.setTimers(timeCountsResolver)
        feedbackEvent.setErrorTitle(ex)
        feedbackEvent.setErrorAdv(ex)

        val epgUrlList = epgTrackingEvents.feedbackErrorUrls
        trackEvent(trackingInfo.events.feedbackErrorUrls + epgUrlList, feedbackEvent)
    }

    /**
     * Sends one feedback_send event per id concurrently and waits for every request. It returns
     * true if at least one url for at least one id succeeded. callbackOnFirstSuccess runs at most
     * once, in whichever coroutine first records a success. If a request throws instead of
     * returning a result, awaitAll rethrows and the scope cancels the other requests.
     */
    suspend fun feedbackSendSync(
        feedbackResult: FeedbackResult,
        callbackOnFirstSuccess: suspend () -> Unit
    ): Boolean {
        val epgUrlList = epgTrackingEvents.feedbackSendUrls
        // The two flags are shared by all per-id coroutines. compareAndSet lets exactly one of
        // them run the success callback, and exactly one report an error.
        val errorHandled = AtomicBoolean(false)
        val successHandled = AtomicBoolean(false)

        // Only the first id carries the text. For example, ids [a, b, c] with text "t" become (a,
        // "t"), (b, null), (c, null), so the text is sent once.
        val idsWithText: List<Pair<String, String?>> = feedbackResult.idsList.mapIndexed { index, id ->
            id to if (index == 0) feedbackResult.text else null
        }

        return coroutineScope {
            val feedbackChecks = idsWithText.map { (id, text) ->
                async<Boolean> {
                    val feedbackEvent = createEventMustacheContainer("feedback_send")
                    feedbackEvent.setTimers(timeCountsResolver)
                    feedbackEvent.setFeedbackResult(id, text)
                    val results = trackEventSync(trackingInfo.events.feedbackSendUrls + epgUrlList, feedbackEvent)
                    // An id counts as successful if any of its urls succeeded, even when its other
                    // urls failed.
                    val anySuccess = results.any { it.success }
                    if (anySuccess) {
                        if (successHandled.compareAndSet(false, true)) {
                            callbackOnFirstSuccess()
                        }
                    } else {
                        if (errorHandled.compareAndSet(false, true)) {
                            // No error event is sent when no failed result carries an exception,
                            // including when the url list is empty and there are no results at all.
                            results.firstOrNull { !it.success && it.e != null }?.e?.let { feedbackError(it) }
                        }
                    }
                    anySuccess
                }
            }

            // Every per-id result is awaited first, so the callback and error handling have run
            // for each id before the overall answer is computed.
            feedbackChecks.awaitAll().any { it }
        }
    }

    /**
     * Unlike firstPlayOrAd, this has no once-only guard: each call sends first_play.
     */
    fun firstPlay() {
        val firstPlayEvent = createEventMustacheContainer("first_play")
        firstPlayEvent.setTimers(timeCountsResolver)

        val epgUrlList = epgTrackingEvents.firstPlay
        trackEvent(trackingInfo.events.firstPlay + epgUrlList, firstPlayEvent)
    }

    fun firstPlayOrAd() {
        // The flag is shared by every tracker: this event is sent once for all player instances
        // until the released fragment resets it.
        if (!firstPlayOrAdTracked) {
            val firstPlayOrAd = createEventMustacheContainer("first_play_or_ad")
            firstPlayOrAd.setTimers(timeCountsResolver)

            val epgUrlList = epgTrackingEvents.firstPlayOrAdUrls
            trackEvent(trackingInfo.events.firstPlayOrAdUrls + epgUrlList, firstPlayOrAd)

            // The flag is set only after the urls have been dispatched, and dispatching does not
            // wait for the network.
            firstPlayOrAdTracked = true
        }
    }

    /**
     * Only stores the flag in the resolver. It appears in urls of events sent afterwards.
     */
    fun hasDrm(hasDrm: Boolean) {
        mustacheResolver.hasDrm(hasDrm)
    }

    fun heartbeat() {
        val heartbeatEvent = createEventMustacheContainer("heartbeat")
        heartbeatEvent.setTimers(timeCountsResolver)

        val epgUrlList = epgTrackingEvents.heartbeatTrackingUrls
        trackEvent(trackingInfo.events.heartbeatTrackingUrls + epgUrlList, heartbeatEvent)
    }

    /**
     * No timers are set. heartbeat_tns is not a traffic-report name, so unlike heartbeat it does
     * not reset the traffic counters.
     */
    fun heartbeatTns() {
        val heartbeatEvent = createEventMustacheContainer("heartbeat_tns")

        val epgUrlList = epgTrackingEvents.heartbeatTnsTrackingUrls
        trackEvent(trackingInfo.events.heartbeatTnsTrackingUrls + epgUrlList, heartbeatEvent)
    }

    /**
     * Events that also report the client traffic data
     */
    private fun isTrafficReportEvent(eventName: String): Boolean {
        // Names must match exactly. For example, "heartbeat" reports traffic, while
        // "heartbeat_tns" falls to false.
        return when (eventName) {
            "content_end",
            "error",
            "heartbeat",
            "stream_fail" -> true
            else -> false
        }
    }

    /**
     * The event name content_end makes this one of the traffic-report events.
     */
    fun mainContentEnd() {
        val errorTracking = createEventMustacheContainer("content_end")
        errorTracking.setTimers(timeCountsResolver)

        val epgUrlList = epgTrackingEvents.contentEndTrackingUrls
        trackEvent(trackingInfo.events.contentEndTrackingUrls + epgUrlList, errorTracking)
    }

    /**
     * The error title comes from dataFrom and the detail from the exception. errorCode is stored
     * separately as the individual code.
     */
    fun mainContentError(
        dataFrom: String?,
        exception: Throwable?,
        errorCode: String?,
        errorIdent: ErrorId?
    ) {
        val errorTracking = createEventMustacheContainer("error")
        errorTracking.setErrorTitle(dataFrom)
        errorTracking.setErrorAdv(exception)
        // When errorIdent is null, Kotlin's nullable toString yields the text "null", and that
        // text is stored as the error id.
        errorTracking.setErrorId(errorIdent?.errorId.toString())
        errorTracking.setIndividualErrorCode(errorCode)
        errorTracking.setTimers(timeCountsResolver)

        val epgUrlList = epgTrackingEvents.errorTrackingUrls
        trackEvent(trackingInfo.events.errorTrackingUrls + epgUrlList, errorTracking)
    }

    fun mainContentPauseEnd() {
        val errorTracking = createEventMustacheContainer("pause_end")

        errorTracking.setTimers(timeCountsResolver)

        val epgUrlList = epgTrackingEvents.pauseEndTrackingUrls
        trackEvent(trackingInfo.events.pauseEndTrackingUrls + epgUrlList, errorTracking)
    }

    fun mainContentPauseStart() {
        val pauseStart = createEventMustacheContainer("pause_start")

        pauseStart.setTimers(timeCountsResolver)

        val epgUrlList = epgTrackingEvents.pauseStartTrackingUrls
        trackEvent(trackingInfo.events.pauseStartTrackingUrls + epgUrlList, pauseStart)
    }

    /**
     * Измеряет время загрузки рекламных креативов
     * и после завершения загрузки устанавливает полученное время
     */
    suspend fun measureAdLoadingTime(action: suspend () -> Unit): Long {
        // Measures wall-clock time around action. For example, a start at 1000 ms and an end at
        // 1450 ms store and return 450. If action throws, the assignment is skipped and the
        // previous value stays.
        val startListLoadingTime = System.currentTimeMillis()
        action()
        this.adTimer.setAdParseTime(System.currentTimeMillis() - startListLoadingTime)
        return this.adTimer.getAdParseTime()
    }

    /**
     * Shares the apierror name and url lists with onApiRequestHttpErrorCode. The two are told
     * apart by error id and title.
     */
    fun onApiParseResponseError(url: String?, exception: Throwable?) {
        val event = createEventMustacheContainer("apierror")
        event.setErrorId(ErrorId.API2PE.errorId.toString())
        event.setErrorTitle("Response data parse error")
        exception?.let { event.setErrorAdv(it) }
        // A null url is reported as UNKNOWN_URL, so the url mustache is always filled.
        event.setApiUrl(url ?: UNKNOWN_URL)
        event.setTimers(timeCountsResolver)

        val epgUrlList = epgTrackingEvents.apiErrorUrls
        trackEvent(trackingInfo.events.apiErrorUrls + epgUrlList, event)
    }

    /**
     * The HTTP status appears only in the title text, for example "Http response has error 404".
     */
    fun onApiRequestHttpErrorCode(code: Int, url: String?, exception: Throwable?) {
        val event = createEventMustacheContainer("apierror")
        event.setErrorId(ErrorId.API2RE.errorId.toString())
        event.setErrorTitle("Http response has error $code")
        exception?.let { event.setErrorAdv(it) }
        event.setApiUrl(url ?: UNKNOWN_URL)
        event.setTimers(timeCountsResolver)

        val epgUrlList = epgTrackingEvents.apiErrorUrls
        trackEvent(trackingInfo.events.apiErrorUrls + epgUrlList, event)
    }

    /**
     * Guarded by the companion flag. Only the first tracker to reach this point sends init_end,
     * until the flag is reset outside this class.
     */
    fun playerInitComplete() {
        if (!playerInitCompleted) {
            val playerComplete = createEventMustacheContainer("init_end")

            val epgUrlList = epgTrackingEvents.initCompleteTrackingUrls
            trackEvent(trackingInfo.events.initCompleteTrackingUrls + epgUrlList, playerComplete)

            playerInitCompleted = true
        }
    }

    /**
     * Resets the bandwidth estimate to 0 so no stale value remains in the resolver, then releases
     * the timer resolver that getTrackerTimerStateChanger hands out.
     */
    fun releaseTracker() {
        setBandwidthEstimateBps(0L)
        timeCountsResolver.release()
    }

    /**
     * Mutates the shared trackingInfo events in place. Every event sent afterwards uses the
     * replaced url lists.
     */
    fun replaceDataFromOrbit(trackingOrbit: OrbitTrackingData) {
        trackingInfo.events.replaceEventUrls(trackingOrbit)
    }

    /**
     * Does not wait for the request or look at its result; what happens after that is up to
     * ValvoroTrackingNetworkClient.
     */
    private fun sendTrackingUrlToService(url: String, eventName: String) {
        val valvoroTrackingHolder = ValvoroTrackingHolder(eventName = eventName, trackingUrl = url)
        ValvoroTrackingNetworkClient.trackEvent(userAgent, valvoroTrackingHolder)
    }

    /**
     * Suspends until the client returns a TrackingNetworkResult. feedbackSendSync relies on these
     * results.
     */
    private suspend fun sendTrackingUrlToServiceSync(url: String, eventName: String): TrackingNetworkResult {
        val valvoroTrackingHolder = ValvoroTrackingHolder(eventName = eventName, trackingUrl = url)
        return ValvoroTrackingNetworkClient.trackEventSync(userAgent, valvoroTrackingHolder)
    }

    /**
     * Values of 0 or below are ignored and the previous timestamps stay. Otherwise it stores
     * milliseconds and whole seconds; for example, 1234567 gives "1234567" and "1234".
     */
    fun setActualTimestamp(timestampMsec: Long) {
        if (timestampMsec > 0) {
            mustacheResolver.setTimestampMsecMustache(timestampMsec.toString())
            mustacheResolver.setTimestampMustache((timestampMsec / MILLI).toString())
        }
    }

    fun setBandwidthEstimateBps(bps: Long) {
        mustacheResolver.setBandwidthEstimateBps(bps)
    }

    fun setBitrate(bandwidthKbps: Int) {
        mustacheResolver.setBitrate(bandwidthKbps)
    }

    fun setBlackoutFlag(blackoutFlag: Boolean) {
        mustacheResolver.setWasBlackoutedMustache(blackoutFlag)
    }

    fun setCdnDomain(cdnDomain: String) {
        mustacheResolver.setCdnDomain(cdnDomain)
    }

    fun setContentMode(contentMode: String) {
        mustacheResolver.setContentMode(contentMode)
    }

    fun setDrmRequestMsec(drmRequestTime: Long) {
        mustacheResolver.setDrmRequestMsec(drmRequestTime)
    }

    fun setDrmSystem(drm: String) {
        mustacheResolver.setDrmSystem(drm)
    }

    fun setEpgId(epgId: String) {
        mustacheResolver.setEpgId(epgId)
    }

    fun setGeoblockFlag(geoblockFlag: Boolean) {
        mustacheResolver.setWasGeoblocked(geoblockFlag)
    }

    fun setGoogleAdId(googleAdId: String) {
        mustacheResolver.setGoogleAdId(googleAdId)
    }

    fun setIsFullscreen(isFullscreen: Boolean) {
        mustacheResolver.setIsFullscreen(isFullscreen)
    }

    fun setIsWhiteListActive(isWhiteListActive: Int) {
        mustacheResolver.setIsWhiteListActive(isWhiteListActive)
    }

    fun setOnPipMode(isOnPip: Boolean) {
        mustacheResolver.setPipAttribute(isOnPip)
    }

    fun setRuid(ruid: String) {
        mustacheResolver.setRuid(ruid)
    }

    fun setSdkConfigUrl(sdkConfigUrl: String) {
        mustacheResolver.setSdkConfigUrl(sdkConfigUrl)
    }

    fun setSocdemParams(value: String) {
        mustacheResolver.setSocdemParams(value)
    }

    fun setStartMidRollSlotTime(timestampMsec: Long) {
        mustacheResolver.setStartMidRollSlotTime(timestampMsec)
    }

    fun setStreamFormat(format: String) {
        mustacheResolver.setStreamFormat(format)
    }

    fun setStreamPath(streamPath: String) {
        mustacheResolver.setStreamPath(streamPath)
    }

    fun setStreamPathParams(params: String) {
        mustacheResolver.setStreamPathParams(params)
    }

    fun setSubtitlesEnabled(subtitlesEnabled: Boolean) {
        mustacheResolver.setSubtitlesAttribute(subtitlesEnabled)
    }

    fun socdemError(dataFrom: String, exception: Throwable) {
        val event = createEventMustacheContainer("socdem_error")
        event.setTimers(timeCountsResolver)
        event.setErrorTitle(exception)
        event.setErrorAdv(exception)
        event.setSocDemUrl(dataFrom)

        val epgUrlList = epgTrackingEvents.socdemErrorUrls
        trackEvent(trackingInfo.events.socdemErrorUrls + epgUrlList, event)
    }

    fun socdemLoad(dataFrom: String) {
        val event = createEventMustacheContainer("socdem_load")
        event.setTimers(timeCountsResolver)
        event.setSocDemUrl(dataFrom)

        val epgUrlList = epgTrackingEvents.socdemLoadUrls
        trackEvent(trackingInfo.events.socdemLoadUrls + epgUrlList, event)
    }

    fun socdemRequest(dataFrom: String) {
        val event = createEventMustacheContainer("socdem_request")
        event.setTimers(timeCountsResolver)
        event.setSocDemUrl(dataFrom)

        val epgUrlList = epgTrackingEvents.socdemRequestUrls
        trackEvent(trackingInfo.events.socdemRequestUrls + epgUrlList, event)
    }

    fun streamFail(ex: Throwable) {
        val event = createEventMustacheContainer("stream_fail")
        event.setTimers(timeCountsResolver)
        event.setErrorTitle(ex)
        event.setErrorAdv(ex)

        val epgUrlList = epgTrackingEvents.streamFailUrls
        trackEvent(trackingInfo.events.streamFailUrls + epgUrlList, event)
    }

    fun getTrackerTimerStateChanger(): TimeCountsResolver {
        return timeCountsResolver
    }

    /**
     * The EPG program is read once per event, before the loop, so all urls of one event see the
     * same program. Each url is resolved on its own, and an empty list sends nothing.
     */
    private fun trackEvent(
        urlList: List<String>,
        event: MustacheContainer
    ) {
        val epgProgram = epgProvider?.getCurrentProgram() ?: Program.emptyProgram()

        urlList.forEach { url ->
            val urlValid = mustacheResolver.createValidUrl(
                event,
                epgProgram,
                url,
                userFrequencyManager
            )

            Loggi.d("trackEvent", "--- event = ${event.eventName}, url: $urlValid")
            // eventName is never null here, because every container comes from
            // createEventMustacheContainer, which sets the name.
            sendTrackingUrlToService(urlValid, event.eventName!!)
        }
    }

    /**
     * Resolves and sends all urls concurrently. The results come back in url order and an empty
     * list gives an empty result. If one request throws, awaitAll rethrows and coroutineScope
     * cancels the others.
     */
    private suspend fun trackEventSync(
        urlList: List<String>,
        event: MustacheContainer
    ): List<TrackingNetworkResult> {
        val epgProgram = epgProvider?.getCurrentProgram() ?: Program.emptyProgram()

        return coroutineScope {
            urlList.map { url ->
                async {
                    val urlValid = mustacheResolver.createValidUrl(
                        event,
                        epgProgram,
                        url,
                        userFrequencyManager
                    )
                    sendTrackingUrlToServiceSync(urlValid, event.eventName!!)
                }
            }.awaitAll()
        }
    }

    /**
     * tvisData may be null, in which case setTvisData receives null.
     */
    fun tvisEnd(tvisData: TvisTrackingData?) {
        val tvisEvent = createEventMustacheContainer("tvis_creative_end")
        tvisEvent.setTimers(timeCountsResolver)
        tvisEvent.setTvisData(tvisData)

        val epgUrlList = epgTrackingEvents.tvisCreativeEndUrls
        trackEvent(trackingInfo.events.tvisCreativeEndUrls + epgUrlList, tvisEvent)
    }

    /**
     * Reports the exception as both error title and detail, together with the same data the other
     * tvis events carry.
     */
    fun tvisError(ex: Throwable, tvisData: TvisTrackingData?) {
        val tvisEvent = createEventMustacheContainer("tvis_error")
        tvisEvent.setErrorTitle(ex)
        tvisEvent.setErrorAdv(ex)
        tvisEvent.setTimers(timeCountsResolver)
        tvisEvent.setTvisData(tvisData)

        val epgUrlList = epgTrackingEvents.tvisErrorUrls
        trackEvent(trackingInfo.events.tvisErrorUrls + epgUrlList, tvisEvent)
    }

    fun tvisExpanded(tvisData: TvisTrackingData?) {
        val tvisEvent = createEventMustacheContainer("tvis_creative_expanded")
        tvisEvent.setTimers(timeCountsResolver)
        tvisEvent.setTvisData(tvisData)

        val epgUrlList = epgTrackingEvents.tvisCreativeExpandedUrls
        trackEvent(trackingInfo.events.tvisCreativeExpandedUrls + epgUrlList, tvisEvent)
    }

    fun tvisRequest(tvisData: TvisTrackingData?) {
        val tvisEvent = createEventMustacheContainer("tvis_request_no_wrapper")
        tvisEvent.setTimers(timeCountsResolver)
        tvisEvent.setTvisData(tvisData)

        val epgUrlList = epgTrackingEvents.tvisRequestUrls
        trackEvent(trackingInfo.events.tvisRequestUrls + epgUrlList, tvisEvent)
    }

    fun tvisStart(tvisData: TvisTrackingData?) {
        val tvisEvent = createEventMustacheContainer("tvis_creative_start")
        tvisEvent.setTimers(timeCountsResolver)
        tvisEvent.setTvisData(tvisData)

        val epgUrlList = epgTrackingEvents.tvisCreativeStartUrls
        trackEvent(trackingInfo.events.tvisCreativeStartUrls + epgUrlList, tvisEvent)
    }

    /**
     * Mutable holder for the last ad loading duration, in milliseconds as measured by
     * measureAdLoadingTime.
     */
    data class AdTimer(private var adParseTime: Long = 0) {

        fun setAdParseTime(adParseTime: Long) {
            this.adParseTime = adParseTime
        }

        fun getAdParseTime(): Long = adParseTime
    }

    companion object {
        /**
         * Placeholder sent as the api url when the failing request url is null.
         */
        const val UNKNOWN_URL = "UNKNOWN_URL"

        /**
         * Shared by every tracker, so init_end and first_play_or_ad are sent once until the
         * player fragment is released and resets them.
         */
        var playerInitCompleted = false

        /**
         * Companion state shared by all trackers, like playerInitCompleted. It is set by
         * firstPlayOrAd after sending and reset outside this class.
         */
        var firstPlayOrAdTracked = false
        /**
         * Divisor used to turn millisecond timestamps into whole seconds.
         */
        private const val MILLI = 1000
    }
}
