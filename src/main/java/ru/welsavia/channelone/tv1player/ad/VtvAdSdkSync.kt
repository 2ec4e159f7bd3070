package ru.welsavia.channelone.tv1player.ad

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import tv.valvoro.ads.VtvAdSdk

/**
 * Turns the SDK's prepared/played callbacks into suspending calls; each callback is consumed by
 * exactly one waiting receive.
 */
class VtvAdSdkSync(
    var vtvAdSdk: VtvAdSdk? = null,
) : CoroutineScope {
    private val job: CompletableJob = SupervisorJob()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    private val onPreparedChannel = Channel<Boolean>()
    private val onPlayedChannel = Channel<Unit>()

    fun onPlayed() {
        // Channels are unbuffered, so the send suspends until playAd receives; sending from a new
        // coroutine keeps this call from blocking.
        launch(coroutineContext) { onPlayedChannel.send(Unit) }
    }

    fun onPrepared(hasCreatives: Boolean) {
        launch(coroutineContext) { onPreparedChannel.send(hasCreatives) }
    }

    suspend fun playAd(timestampMs: Long? = null) {
        // Without an SDK, signal completion from a separate coroutine so the receive below gets it
        vtvAdSdk?.playAd(timestampMs)
            ?: onPlayed()
        onPlayedChannel.receive()
    }

    suspend fun prepareAd(): Boolean {
        // Without an SDK, report "no creatives" from a separate coroutine so the receive below gets it
        vtvAdSdk?.prepareAd()
            ?: onPrepared(false)
        return onPreparedChannel.receive()
    }

    fun release() {
        // Cancelling the job drops any pending sends, so callbacks arriving after release never
        // reach a receiver.
        job.cancel()
        vtvAdSdk?.apply {
            stopAd()
            release()
        }
    }
}
