/*
 * Collects the factory's titleNeedUpdate flow and runs TitleUpdateNextRowCollector on each
 * emission. collectLatest cancels an unfinished update when a newer one arrives.
 */
package ru.obsavel.android.tv.player.channelOne.stream

import kotlinx.coroutines.flow.collectLatest
import ru.obsavel.android.tv.player.PlayerActivity

internal class TitleNeedUpdateCollector(
    private val factory: StreamFactory,
    private val playerActivity: PlayerActivity,
    private val thisApply: GlueTitleHolder,
) {
    suspend operator fun invoke() {

        factory.titleNeedUpdate.collectLatest {

            TitleUpdateNextRowCollector(factory, playerActivity, thisApply).invoke(it)

        }
    }
}
