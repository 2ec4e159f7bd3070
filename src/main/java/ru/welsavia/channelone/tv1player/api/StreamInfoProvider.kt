/*
 * Fetches stream information for a player content mode and emits it as a flow of LiveStreamResult
 * values: Loading first, then either Success with a mapped model or an Error. A session request
 * runs in parallel with one stream-list request chosen by the mode (live, DVR or VOD). The two
 * results are combined by LiveInfoStreamMapper. Both URL queues are shared state that is consumed
 * by polling. Each request removes its URL, so later calls start from the next URL, and a drained
 * live queue makes Live requests fail straight away.
 */
package ru.welsavia.channelone.tv1player.api

import com.google.gson.stream.MalformedJsonException
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Retrofit
import ru.welsavia.channelone.tv1player.api.entries.LiveStreamList
import ru.welsavia.channelone.tv1player.api.entries.LiveStreamSession
import ru.welsavia.channelone.tv1player.api.model.LiveStreamApiDataSource
import ru.welsavia.channelone.tv1player.api.model.LiveStreamResult
import ru.welsavia.channelone.tv1player.exceptions.StreamFormatInfoException
import ru.welsavia.channelone.tv1player.p2p.model.ValvoroTeleportConfiguration
import ru.welsavia.channelone.tv1player.player.model.ErrorId
import ru.welsavia.channelone.tv1player.player.model.mapper.LiveInfoStreamMapper
import ru.welsavia.channelone.tv1player.tracker.internal.model.ApiMustacheResolver
import ru.welsavia.channelone.tv1player.ui.ContentMode
import ru.welsavia.channelone.tv1player.util.CollectionUtils
import ru.welsavia.channelone.tv1player.util.HttpRequestException
import ru.welsavia.channelone.tv1player.util.Loggi
import ru.welsavia.channelone.tv1player.util.StringUtils
import java.util.Queue

internal class StreamInfoProvider(
    retrofit: Retrofit,
    source: LiveStreamApiDataSource,
    private val apiMustacheResolver: ApiMustacheResolver?,
    private val valvoroTeleportConfiguration: ValvoroTeleportConfiguration?
) {
    private val liveStreamApi: LiveStreamApi = retrofit.create(LiveStreamApi::class.java)
    /**
     * Live stream-list URLs are taken one per request with poll, so this queue shrinks for the
     * lifetime of the provider.
     */
    private val streamApiUrlsQueue: Queue<String?> =
        CollectionUtils.createValidQueue(source.streamsApiUrl, source.apiUrls)
    /**
     * Session URLs are also polled; getLiveStreamSession keeps taking entries until it gets a
     * usable session or the queue is empty.
     */
    private val apiHlsUrlsQueue: Queue<String?> =
        CollectionUtils.createValidQueue(source.apiHlsUrl, source.apiHlsUrls)
    private val dvrBalancerUrl: String? = source.streamsApiDvrUrl
    /**
     * Calls held here are cancelled and removed together by cancelActiveCall.
     */
    private val activeCalls: MutableSet<Call<*>> = mutableSetOf()

    fun cancelActiveCall() {
        // After clearing, the set is empty, so a second call in a row does nothing.
        activeCalls.forEach { it?.cancel() }
        activeCalls.clear()
    }

    /**
     * contentUrl is read only in Vod mode; in that mode a null contentUrl gives a null VOD list
     * rather than an error.
     */
    fun requestLiveStreamInfo(
        mode: ContentMode,
        contentUrl: String? = null
    ): Flow<LiveStreamResult?> {
        return channelFlow {
            // Loading is always sent first, even when an Error follows at once.
            send(LiveStreamResult.Loading)

            // No live stream API urls are available
            if (streamApiUrlsQueue.isEmpty() && mode is ContentMode.Live) {
                send(LiveStreamResult.Error(ErrorId.API1UN))
                return@channelFlow
            }

            // Exactly one of these three is assigned, depending on the mode; the other two stay
            // null and their awaits below yield null.
            var deferredLiveStreamList: Deferred<LiveStreamList?>? = null
            var deferredDvrStreamList: Deferred<LiveStreamList?>? = null
            var deferredVodStreamList: Deferred<LiveStreamList?>? = null
            try {
                // Inside coroutineScope, a failure of one async cancels the other and is rethrown
                // here, so it reaches the catch below.
                coroutineScope {
                    // The session request runs for every mode, at the same time as the stream-list
                    // request.
                    val deferredLiveStreamSession = async {
                        getLiveStreamSession(this@channelFlow)
                    }
                    when (mode) {
                        is ContentMode.Idle, is ContentMode.Live -> {
                            deferredLiveStreamList = async {
                                getLiveStreamList(this@channelFlow)
                            }

                        }

                        is ContentMode.Dvr -> {
                            deferredDvrStreamList = async {
                                getStreamList(dvrBalancerUrl)
                            }
                        }

                        is ContentMode.Vod -> {
                            deferredVodStreamList = async {
                                getStreamList(contentUrl)
                            }
                        }
                    }

                    // Both results are needed before mapping; the session may be null when every
                    // session URL failed.
                    val session = deferredLiveStreamSession.await()
                    val liveList = deferredLiveStreamList?.await()
                    val dvrList = deferredDvrStreamList?.await()
                    val vodList = deferredVodStreamList?.await()
                    val model = LiveInfoStreamMapper.map(
                        session, liveStreamList = liveList, dvrStreamList = dvrList, vodStreamList = vodList,
                        apiMustacheResolver, valvoroTeleportConfiguration
                    )

                    // Success is sent only after both requests have finished and the mapping has
                    // returned without throwing.
                    send(LiveStreamResult.Success(model))
                }

            } catch (error: IllegalArgumentException) {
                // StreamFormatInfoException carries its own ErrorId, for example API1NW for a
                // network failure or API1UN for an empty live queue. Any other
                // IllegalArgumentException is reported as LS, and other exception types are not
                // caught here.
                if (error is StreamFormatInfoException) {
                    send(LiveStreamResult.Error(error.errorId))
                } else {
                    send(LiveStreamResult.Error(ErrorId.LS))
                }
            }
        }
    }


    /**
     * In Idle mode the empty-queue check above is skipped, so an empty queue surfaces here as
     * API1UN through the exception.
     */
    private suspend fun getLiveStreamList(scope: ProducerScope<LiveStreamResult?>): LiveStreamList? {
        val urlFromQueue = streamApiUrlsQueue.poll()
        if (urlFromQueue != null) {
            val streamListUrl = StringUtils.replaceMustachesInUrl(urlFromQueue, apiMustacheResolver)

            return withContext(Dispatchers.IO) {
                try {
                    liveStreamApi.getStreamList(streamListUrl)
                } catch(e: Exception) {
                    e.printStackTrace()
                    Loggi.e("GET_STREAM_INFO_ERROR, url is: " + streamListUrl)
                    // Any failure of the request, whatever its type, becomes API1NW; the polled
                    // URL is not put back into the queue.
                    throw StreamFormatInfoException(ErrorId.API1NW, "Network exception")
                }
            }
        } else {
            throw StreamFormatInfoException(ErrorId.API1UN, "No live stream api urls")
        }
    }


    /**
     * Tries session URLs in queue order, recursing after each failure. For example, with three
     * URLs where the first returns a blank session and the second throws HttpRequestException, a
     * SecondaryApiRequestHttpError is sent for the second and the third is tried; if the third
     * also fails, the queue is empty and null is returned.
     */
    private suspend fun getLiveStreamSession(
        scope: ProducerScope<LiveStreamResult?>
    ): LiveStreamSession? {

        // This is where the recursion ends: an empty queue yields null instead of an error, so
        // mapping still runs without a session.
        if (apiHlsUrlsQueue.isEmpty()) {
            Loggi.w("HLS_SESSION api error: queue of urls is null or empty")
            return null
        }

        val apiHlsUrl = apiHlsUrlsQueue.poll()
        if (apiHlsUrl != null) {
            val hlsStreamInfoUrl =
                StringUtils.replaceMustachesInUrl(apiHlsUrl, apiMustacheResolver)

            // On a missing session or any error the next url from the queue is tried
            return withContext(Dispatchers.IO) {
                try {
                    liveStreamApi.getLiveStreamSession(hlsStreamInfoUrl).let {
                        if (it?.session.isNullOrBlank()) {
                            Loggi.w("GET_HLS_SESSION_ERROR, url is: " + hlsStreamInfoUrl)
                            // A null response or a blank session counts as a failure, just like an
                            // exception.
                            getLiveStreamSession(scope)
                        } else {
                            it
                        }
                    }
                } catch (error: Exception) {
                    // HTTP and JSON-parse failures are reported to the flow as secondary errors
                    // without ending it; other errors are only logged.
                    when (error) {
                        is HttpRequestException -> {
                            scope.send(
                                LiveStreamResult.SecondaryApiRequestHttpError(
                                    error.code,
                                    hlsStreamInfoUrl,
                                    error
                                )
                            )
                        }

                        is MalformedJsonException -> {
                            scope.send(
                                LiveStreamResult.SecondaryApiParseResponseError(
                                    hlsStreamInfoUrl,
                                    error
                                )
                            )
                        }

                        else -> Loggi.w("GET_HLS_SESSION_ERROR, url is: $hlsStreamInfoUrl")
                    }

                    getLiveStreamSession(scope)
                }
            }
        } else {
            return getLiveStreamSession(scope)
        }
    }

    /**
     * Used for the DVR and VOD lists, which come from a single URL and are never retried.
     */
    private suspend fun getStreamList(streamUrl: String?): LiveStreamList? {
        // A missing URL is not an error here; the mapper receives a null list.
        if (streamUrl == null) return null
        val streamListUrl = StringUtils.replaceMustachesInUrl(streamUrl, apiMustacheResolver)

        return withContext(Dispatchers.IO) {
            try {
                liveStreamApi.getStreamList(streamListUrl)
            } catch(e: Exception) {
                Loggi.e("GET_STREAM_INFO_ERROR, url is: " + streamListUrl)
                // As in getLiveStreamList, every failure becomes API1NW and ends the whole request
                // through the catch in requestLiveStreamInfo.
                throw StreamFormatInfoException(ErrorId.API1NW, "Network exception")
            }
        }
    }
}
