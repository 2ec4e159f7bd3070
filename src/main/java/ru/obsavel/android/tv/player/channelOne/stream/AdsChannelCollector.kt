/*
 * Watches the activity's adsChannel for ad URLs and skips null ones. For each URL it fetches the
 * ad block, stores it on the factory and logs it. The scaled start time then goes to
 * AdsCollectBlock; if the fetch or the time is null, that URL is dropped.
 */
package ru.obsavel.android.tv.player.channelOne.stream

import kotlinx.coroutines.flow.collectLatest
import ru.obsavel.android.tv.player.PlayerActivity

internal class AdsChannelCollector(
    private val playerActivity: PlayerActivity,
    private val factory: StreamFactory,
    private val thisRun: PlayerActivity,
) {
    suspend operator fun invoke() {

        // collectLatest cancels an unfinished handler, including a running AdsCollectBlock, when a
        // newer URL arrives.
        playerActivity.adsChannel.collectLatest { adsUrl ->
            if (adsUrl == null)
                return@collectLatest
            val adsTime = thisRun.channelOneService
                .getAds(adsUrl = adsUrl)?.let { items ->

                    val getTime = items.getTime(adsManager())?.times(10000L)

                    // The block is stored even when getTime is null, though AdsCollectBlock then
                    // never runs for it.
                    factory.currentAdsBlock = items

                    adsManager().logLine("Ads received", StringBuilder().also {
                        it.append("Redirect url: ${items.link}")
                        it.appendLine()
                        // Dividing by 10000 logs the unscaled value: 5 becomes 50000 and logs as
                        // 5.
                        it.append("start_time: ${getTime?.div(10000)}")
                        it.appendLine()
                        it.append("After source start connection: ${getTime?.let {
                            it >= (factory.lastOpenTimeSocket ?: 0)}}"
                        )
                    })

                    getTime
                } ?: return@collectLatest

            AdsCollectBlock(
                it = adsTime,
                factory = factory,
                thisRun = thisRun
            ).invoke()
        }

    }
}
