/*
 * Handed to the SDK fragment in setupPlayerFragment as its ad click listener; the empty
 * onAdClicked is all it does.
 */
package ru.obsavel.android.tv.ui.activity.valvoroPlayer

import ru.welsavia.channelone.tv1player.ad.AdClickListener

/**
 * Ad click listener that drops the clicked URL, so no navigation happens.
 */
class ValvoroPlaybackAdClickListener : AdClickListener {
    override fun onAdClicked(url: String) {}
}
