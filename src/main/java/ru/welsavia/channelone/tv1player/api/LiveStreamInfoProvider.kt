/*
 * Fetches live stream information for the player and hands it to a listener. It first asks a
 * proxy-type endpoint whether the user is blocked, then requests a stream session and a stream
 * list concurrently, and maps both into a LiveStreamInfo. Each endpoint family comes from its own
 * queue of url templates, and a template is polled (removed) before it is tried, so each url is
 * attempted at most once per instance. Coroutines start on Main while every network call runs on
 * IO. Each Retrofit call is recorded in activeCalls so that cancelActiveCall can cancel it.
 * requestLiveStreamInfo must run first because it sets the listener that the private helpers use.
 */
package ru.welsavia.channelone.tv1player.api

import com.google.gson.stream.MalformedJsonException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Retrofit
import ru.welsavia.channelone.tv1player.api.entries.LiveStreamList
import ru.welsavia.channelone.tv1player.api.entries.LiveStreamSession
import ru.welsavia.channelone.tv1player.api.model.LiveStreamApiDataSource
import ru.welsavia.channelone.tv1player.exceptions.StreamFormatInfoException
import ru.welsavia.channelone.tv1player.p2p.model.TeleportConfig
import ru.welsavia.channelone.tv1player.player.model.ErrorId
import ru.welsavia.channelone.tv1player.player.model.LiveStreamInfo
import ru.welsavia.channelone.tv1player.player.model.mapper.LiveInfoStreamMapper
import ru.welsavia.channelone.tv1player.tracker.internal.model.ApiMustacheResolver
import ru.welsavia.channelone.tv1player.util.CollectionUtils
import ru.welsavia.channelone.tv1player.util.HttpRequestException
import ru.welsavia.channelone.tv1player.util.Loggi
import ru.welsavia.channelone.tv1player.util.StringUtils
import ru.welsavia.channelone.tv1player.util.await
import java.util.Queue

/**
 * The queues are built once at construction, so a second requestLiveStreamInfo call continues with
 * whatever urls the first call left unpolled.
 */
class LiveStreamInfoProvider(
    retrofit: Retrofit,
    liveStreamApiDataSource: LiveStreamApiDataSource,
    private val apiMustacheResolver: ApiMustacheResolver?,
    private val teleportConfig: TeleportConfig?
) : CoroutineScope {

    /**
     * Coroutines started by launch become children of this job and run on the Main dispatcher.
     */
    private val job = Job()
    override val coroutineContext
        get() = Dispatchers.Main + job

    /**
     * This is assigned by requestLiveStreamInfo; if any helper reads it earlier, Kotlin throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var listener: LiveStreamPlaylistListener

    private val liveStreamApi: LiveStreamApi = retrofit.create(LiveStreamApi::class.java)
    private val proxyTypeApi: ProxyTypeApi = retrofit.create(ProxyTypeApi::class.java)

    private val proxyTypeQueue: Queue<String> = CollectionUtils.createValidQueue(
        liveStreamApiDataSource.proxyTypeUrls
    )

    private val streamApiUrlsQueue: Queue<String> = CollectionUtils.createValidQueue(
        liveStreamApiDataSource.apiUrl,
        liveStreamApiDataSource.apiUrls
    )

    private val apiHlsUrlsQueue: Queue<String> = CollectionUtils.createValidQueue(
        liveStreamApiDataSource.apiHlsUrl,
        liveStreamApiDataSource.apiHlsUrls
    )

    /**
     * A call is added here just before its await, so cancelActiveCall reaches requests that are
     * still in flight.
     */
    private val activeCalls = mutableListOf<Call<*>>()

    /**
     * When there are no stream api urls, this reports API1UN synchronously and starts no
     * coroutine.
     */
    fun requestLiveStreamInfo(listener: LiveStreamPlaylistListener) {
        this.listener = listener

        if (streamApiUrlsQueue.isEmpty()) {
            listener.onError(ErrorId.API1UN)
            return
        }

        launch {
            // A blocked user has already been reported as PTB inside checkUserIsBlocking, so this
            // only stops the request.
            if (checkUserIsBlocking()) return@launch

            // Both lookups run in parallel. A null session is tolerated and passed to the mapper,
            // but a null list ends the request without another callback, because getLiveStreamList
            // has already reported API1NW.
            val urlSessionAsync = async { getLiveStreamSession() }
            val listAsync = async { getLiveStreamList() }

            val session = urlSessionAsync.await()
            val liveStreamList = listAsync.await() ?: return@launch

            processFinalResult(session, liveStreamList)
        }
    }

    fun cancelActiveCall() {
        // Each call is cancelled and then the list is emptied, so a later cancel does not touch
        // calls that have finished.
        activeCalls.forEach { it?.cancel() }
        activeCalls.clear()
    }

    private fun processFinalResult(session: LiveStreamSession?, list: LiveStreamList) {
        try {
            val info = LiveInfoStreamMapper.map(session, list, apiMustacheResolver, teleportConfig)
            listener.onComplete(info)
        } catch (e: IllegalArgumentException) {
            // A StreamFormatInfoException carries its own errorId; any other
            // IllegalArgumentException from the mapper becomes LS. Exceptions of other types are
            // not caught here.
            if (e is StreamFormatInfoException) {
                listener.onError(e.errorId)
            } else {
                listener.onError(ErrorId.LS)
            }
        }
    }

    // Tries the HLS session urls one by one until a non-blank session is received or the queue runs out
    private suspend fun getLiveStreamSession(): LiveStreamSession? {
        if (apiHlsUrlsQueue.isEmpty()) {
            Loggi.w("HLS_SESSION api error: queue of urls is null or empty")
            return null
        }

        // If mustache replacement yields null, or the request fails, or the session is blank, the
        // let produces null and the elvis recurses on the next url. Example: for queue [a, b], a
        // blank session from a leads to b; if b also fails, the third call finds the queue empty
        // and returns null without calling onError.
        val url = apiHlsUrlsQueue.poll()?.let {
            val urlWithoutMustaches = StringUtils.replaceMustachesInUrl(urlTemplate = it, apiMustacheResolver) ?: return@let null
            withContext(Dispatchers.IO) {
                @Suppress("BlockingMethodInNonBlockingContext")
                val apiCall = liveStreamApi.getLiveStreamSession(urlWithoutMustaches)
                activeCalls.add(apiCall)
                try {
                    val sessionResponse = apiCall.await()
                    activeCalls.remove(apiCall)
                    sessionResponse?.let {
                        sessionResponse.session?.let {
                            // Only a non-null, non-blank session is accepted; anything else falls
                            // through to the warning and the null result.
                            if (it.isNotBlank()) return@withContext sessionResponse
                        }
                    }
                    Loggi.w("GET_HLS_SESSION_ERROR, url is: $urlWithoutMustaches")
                } catch (e: HttpRequestException) {
                    activeCalls.remove(apiCall)
                    // This callback runs on an IO thread, not Main, because it is inside
                    // withContext(Dispatchers.IO).
                    listener.onSecondaryApiRequestHttpErrorCode(e.code, urlWithoutMustaches, e)
                } catch (e: MalformedJsonException) {
                    activeCalls.remove(apiCall)
                    listener.onSecondaryApiParseResponseError(urlWithoutMustaches, e)
                } catch (e: Exception) {
                    activeCalls.remove(apiCall)
                    Loggi.w("GET_HLS_SESSION_ERROR, url is: $urlWithoutMustaches")
                }
                return@withContext null
            }
        } ?: return getLiveStreamSession()

        return url
    }

    // Tries the stream api urls one by one until a stream list is received or the queue runs out
    private suspend fun getLiveStreamList(): LiveStreamList? {
        if (streamApiUrlsQueue.isEmpty()) {
            Loggi.e("GET_STREAM_INFO_ERROR: queue of urls is empty")
            listener.onError(ErrorId.API1NW)
            return null
        }

        // Recursion follows the same pattern as the session lookup. A null body from await also
        // counts as a failure and moves on to the next url, and running out of urls reports API1NW
        // exactly once.
        val url = streamApiUrlsQueue.poll()?.let {
            val urlWithoutMustaches = StringUtils.replaceMustachesInUrl(urlTemplate = it, apiMustacheResolver) ?: return@let null
            withContext(Dispatchers.IO) {
                @Suppress("BlockingMethodInNonBlockingContext")
                val apiCall = liveStreamApi.getStreamList(urlWithoutMustaches)
                activeCalls.add(apiCall)
                try {
                    val streamList = apiCall.await()
                    activeCalls.remove(apiCall)
                    return@withContext streamList
                } catch (e: Exception) {
                    activeCalls.remove(apiCall)
                    Loggi.e("GET_STREAM_INFO_ERROR, url is: $urlWithoutMustaches")
                }
                return@withContext null
            }
        } ?: return getLiveStreamList()

        return url
    }

    // Returns true if the proxy type api reports the user as blocked; without a usable answer the next url is tried
    private suspend fun checkUserIsBlocking(): Boolean {
        // An empty queue means "not blocked", so a user whose every proxy-type url failed is
        // allowed through.
        if (proxyTypeQueue.isEmpty()) {
            return false
        } else {
            return proxyTypeQueue.poll()?.let {
                val proxyTypeUrl = StringUtils.replaceMustachesInUrl(urlTemplate = it, apiMustacheResolver) ?: return@let null
                withContext(Dispatchers.IO) {
                    val proxyTypeApiCall = proxyTypeApi.getProxyType(proxyTypeUrl)
                    activeCalls.add(proxyTypeApiCall)
                    try {
                        val proxyTypeResponse = proxyTypeApiCall.await()

                        activeCalls.remove(proxyTypeApiCall)
                        // A definite blockUser value ends the check: true reports PTB, false
                        // allows playback. A missing response, result or flag moves on to the next
                        // url.
                        if (proxyTypeResponse?.proxyTypeResult?.blockUser != null) {
                            if (proxyTypeResponse.proxyTypeResult?.blockUser == true) {
                                listener.onError(ErrorId.PTB)
                                return@withContext true
                            }
                            return@withContext false
                        } else {
                            // The retry recurses from inside withContext, so each failed url adds
                            // one nested IO context until an answer arrives or the queue empties.
                            return@withContext checkUserIsBlocking()
                        }
                    } catch (e: HttpRequestException) {
                        activeCalls.remove(proxyTypeApiCall)
                        listener.onSecondaryApiRequestHttpErrorCode(e.code, proxyTypeUrl, e)
                        return@withContext checkUserIsBlocking()
                    } catch (e: MalformedJsonException) {
                        Loggi.e("Cant parse json", e)
                        listener.onSecondaryApiParseResponseError(proxyTypeUrl, e)
                        return@withContext checkUserIsBlocking()
                    } catch (e: Exception) {
                        activeCalls.remove(proxyTypeApiCall)
                        Loggi.e("PROXY_TYPE_FETCH_ERROR", e)
                        return@withContext checkUserIsBlocking()
                    }
                }
            } ?: checkUserIsBlocking()
        }
    }

    /**
     * onComplete and onError end a request. The two secondary callbacks report a failure of a
     * single session or proxy-type url while other urls are still tried.
     */
    interface LiveStreamPlaylistListener {
        fun onComplete(channelInfo: LiveStreamInfo?)
        fun onError(errorId: ErrorId)
        fun onSecondaryApiRequestHttpErrorCode(errorCode: Int, url: String?, e: Throwable?)
        fun onSecondaryApiParseResponseError(url: String?, e: Throwable?)
    }
}
