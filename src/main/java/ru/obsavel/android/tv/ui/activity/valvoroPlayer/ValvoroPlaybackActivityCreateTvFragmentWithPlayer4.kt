package ru.obsavel.android.tv.ui.activity.valvoroPlayer

import ru.welsavia.channelone.tv1player.ad.AdClickListener

/**
 * Ad click listener that drops the clicked URL, so no navigation happens.
 */
class ValvoroPlaybackActivityCreateTvFragmentWithPlayer4 : AdClickListener {
    override fun onAdClicked(url: String) {}
}
