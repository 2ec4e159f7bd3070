/*
 * Polls a feature endpoint on a background coroutine and publishes the latest allowed features
 * through a StateFlow. Calling start cancels any earlier poll, resets the flow to defaults, then
 * loops: fetch, require a successful status, publish the body's features, report any exception to
 * the tracker if one is set, then wait periodSeconds. Calling stop ends the loop, and the flow
 * keeps its last published value.
 */
package ru.welsavia.channelone.tv1player.p2p.checker

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit
import ru.welsavia.channelone.tv1player.api.RetrofitOkHttpClient
import ru.welsavia.channelone.tv1player.p2p.checker.model.AllowedFeatures
import ru.welsavia.channelone.tv1player.p2p.checker.model.FeatureCheckerResponse
import ru.welsavia.channelone.tv1player.tracker.StatisticTrackerManager
import ru.welsavia.channelone.tv1player.util.awaitResponseCancellable

class FeatureCheckerManagerImpl(
    private val context: Context
) : FeatureCheckerManager {

    private val retrofit: Retrofit = RetrofitOkHttpClient.getClient(context, 10000L, 10000L)
    /**
     * With SupervisorJob, a failing poll job does not cancel this scope, so later start calls can
     * still launch.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    private val _featuresFlow = MutableStateFlow(AllowedFeatures())
    private val featuresFlow: StateFlow<AllowedFeatures> = _featuresFlow.asStateFlow()

    override fun getFeaturesFlow(): StateFlow<AllowedFeatures> = featuresFlow

    private var job: Job? = null
    private var trackerManager: StatisticTrackerManager? = null

    fun setDefaultFeatures() {
        _featuresFlow.value = AllowedFeatures()
    }

    override fun setTrackerManager(trackerManager: StatisticTrackerManager) {
        this.trackerManager = trackerManager
    }

    override fun start(url: String?, periodSeconds: Int) {
        // Cancels any earlier poll so that repeated start calls do not stack loops.
        stop()
        setDefaultFeatures()

        // A null url leaves the defaults published and no poll running.
        if (url == null) return

        val api = retrofit.create(FeatureCheckerApi::class.java)

        // Polls the feature endpoint until the job is cancelled
        job = scope.launch {
            while (isActive) {
                try {
                    val response: Response<FeatureCheckerResponse> = api.getFeatures(url).awaitResponseCancellable()

                    // Non-2xx replies become exceptions so they reach the same tracker report as
                    // network and parse failures.
                    if (!response.isSuccessful) throw HttpException(response)

                    // A successful reply with a null body leaves the previous features in place.
                    response.body()?.let { checkerResponse ->
                        _featuresFlow.value = checkerResponse.allowedFeatures
                    }
                } catch (e: Exception) {
                    trackerManager?.onApiParseResponseError(url, e)
                }

                // A periodSeconds of 30 waits 30000 ms. The Long multiply avoids Int overflow, and
                // zero or negative values make delay return at once.
                delay(1000 * periodSeconds.toLong())
            }
        }
    }

    override fun stop() {
        job?.cancel()
        job = null
    }

}
