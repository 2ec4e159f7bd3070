/*
 * Contract for a player factory. It supplies a ParentableProvider, an up-next loader, the playback
 * glue and a flow of media items, and has a prepareData step that returns a load-status flow or
 * null. VAST merging has a default body that forwards to VastResolver.
 */
package ru.obsavel.android.tv.player.factory

import android.content.Context
import androidx.leanback.widget.OnActionClickedListener
import androidx.media3.common.util.UnstableApi
import kotlinx.coroutines.flow.Flow
import ru.obsavel.android.dao.util.LoadStatus
import ru.obsavel.android.player.core.statistics.AdPosition
import ru.obsavel.android.tv.player.PlayerActivity
import ru.obsavel.android.tv.player.component.BasePlaybackTransportControlGlue
import ru.obsavel.android.tv.util.adverts.VastResolver

@UnstableApi
interface PlayerAbstractFactory {
    fun createParentable(): ParentableProvider
    fun createUpNextLoader(): PlayNextLoader
    /**
     * The default merger returns an empty string for any input, so a caller that passes no merger
     * gets empty ad markup rather than null.
     */
    fun createMediaItem(downloadAndMergeVast: suspend (String) -> String? = { ""}): Flow<MediaItemData>
    fun createPlaybackGlue(playerActivity: PlayerActivity, showControls: Boolean = true, listener: OnActionClickedListener): BasePlaybackTransportControlGlue

    suspend fun prepareData(context: Context): Flow<LoadStatus<*>>?

    /**
     * Метод который загружает вастики и мерж их в единое тело
     */
    suspend fun downloadAndMergeVast(
        preroll: List<String>,
        pixel: suspend (String) -> String,
        adPosition: AdPosition? = null,
        prerollFallbackLinks: List<String>? = null
    ): String? {
        return VastResolver.downloadAndMergeVast(preroll, pixel, adPosition, prerollFallbackLinks)
    }
}
