/*
 * Gives media3's ad layer a view group fetched from PlayerActivity through the activity passed in,
 * and an empty overlay list.
 */
package ru.obsavel.android.tv.player

import android.view.ViewGroup
import androidx.media3.common.AdOverlayInfo
import androidx.media3.common.AdViewProvider
import com.google.common.collect.ImmutableList

/**
 * The activity is held for the provider's whole lifetime, since every getAdViewGroup call reads
 * it.
 */
class PlayerActivityAdViewProvider(val activity: PlayerActivity) : AdViewProvider {
    override fun getAdOverlayInfos(): List<AdOverlayInfo> {
        // Always reports no overlay views, so the ad layer is given no overlay information.
        return ImmutableList.of()
    }

    override fun getAdViewGroup(): ViewGroup? {
        // The ad view group is looked up from the captured activity on each call, never cached
        // here.
        return PlayerActivity.adViewGroupFor(activity)
    }
}
