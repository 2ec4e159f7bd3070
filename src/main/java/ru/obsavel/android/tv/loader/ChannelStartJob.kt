/*
 * Routes a live channel to a player. Channels of type valvoro_tv open ValvoroPlaybackActivity with
 * config url, vlight and id extras. Other channels go to PlayerActivity, playing the stream url or
 * else the trailer, and an amediateka channel with neither opens the subscription steps screen.
 * ChannelStartJob does the same by channel id, loading the channel from the content repository in
 * the activity's lifecycle scope before choosing the player.
 */
package ru.obsavel.android.tv.loader

import android.content.Intent
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.launch
import ru.obsavel.android.dao.model.kino.PaymentTransaction
import ru.obsavel.android.dao.model.tv.Channel
import ru.obsavel.android.tv.player.PlayerActivity
import ru.obsavel.android.tv.player.channelswitch.LiveChannelSwitchContext
import ru.obsavel.android.tv.player.pkvs.ChannelPlayerFactory
import ru.obsavel.android.tv.player.pkvs.trailer.PkvsTrailerProvider
import ru.obsavel.android.tv.ui.activity.SubscribeStepsActivity
import ru.obsavel.android.tv.ui.activity.valvoroPlayer.ValvoroPlaybackActivity
import ru.obsavel.android.tv.util.analytics.Analytics
import ru.obsavel.android.tv.util.analytics.AnalyticsState

/**
 * Valvoro channels open their own playback activity; every other channel type goes through
 * execute.
 */
fun Fragment.playLiveChannel(
    channel: Channel,
    category: String,
    ctx: LiveChannelSwitchContext? = null
) {
    if (channel.type == "valvoro_tv") {
        playValvoroChannel(this, channel, category, ctx)
        return
    }
    execute(channel, category, ctx)
}

fun Fragment.execute(
    channel: Channel,
    category: String,

    ctx: LiveChannelSwitchContext? = null,
) {
    // The stream url takes precedence over the trailer: an empty stream url with a trailer set
    // yields the trailer, and both empty yields null.
    val url = if (!channel.streams?.url.isNullOrEmpty())
            channel.streams!!.url
        else if (!channel.assets.trailer.isNullOrEmpty())
            channel.assets.trailer
        else null


    // When url is null and the type is not amediateka, the call does nothing.
    if (!url.isNullOrEmpty())
        // This checks again which source supplied url, so a channel with both a stream and a
        // trailer plays the stream through ChannelPlayerFactory.
        if (channel.streams?.url.isNullOrEmpty() && !channel.assets.trailer.isNullOrEmpty())
            PlayerActivity.play(PkvsTrailerProvider(url), requireContext())
        else
            PlayerActivity.play(ChannelPlayerFactory(channel, ctx, url), requireContext())

    else if (channel.type == "amediateka") {
        // Nothing to play: offer the Amediateka subscription instead
        Analytics.sendEvent(AnalyticsState.Player.Amediateka)
        requireContext().also {
            val intent = Intent(it, SubscribeStepsActivity::class.java)
            intent.putExtra("PAYMENT_TYPE", PaymentTransaction.Type.amediateka)
            intent.putExtras(
                bundleOf(
                    "background" to "https://static.media.example/images/tv_android_bg_default.png",
                    "channel" to category
                )
            )
            it.startActivity(intent)
        }
    }

}

/**
 * Passes the stream url and vlight as they are, possibly null, without the emptiness check that
 * execute applies.
 */
private fun playValvoroChannel(fragment: Fragment, channel: Channel, category: String, ctx: LiveChannelSwitchContext?) {
    val intent = Intent(fragment.requireContext(), ValvoroPlaybackActivity::class.java).apply {
        putExtra("config_url", channel.streams?.url)
        putExtra("vlight", channel.streams?.vlight)
        putExtra("channel_id", channel.id)
    }
    fragment.startActivity(intent)
}

/**
 * Starts a channel by its id once it has been paid for: the channel is loaded from the catalogue
 * and played when it has a stream; onStarted runs just before the player opens.
 */
class ChannelStartJob {
    fun execute(activity: FragmentActivity?, channelId: Int, onStarted: () -> Unit) {
        // A null activity ends the call before the repository is looked up.
        activity ?: return
        val repository = EntryPointAccessors.fromApplication(
            activity.applicationContext, SearchLoader.RepositoryontentProviderEntryPoint::class.java
        ).contentRepository()
        activity.lifecycleScope.launch {
            // An unknown id ends the coroutine silently, and onStarted is not called.
            val channel = repository.channel(channelId.toString()) ?: return@launch
            val url = channel.streams?.url
            // This is checked after the suspending lookup, since the activity may have begun
            // finishing meanwhile; a channel without a stream url is not started, and there is no
            // trailer fallback here.
            if (activity.isFinishing || url.isNullOrEmpty()) return@launch
            onStarted()
            if (channel.type == "valvoro_tv") {
                activity.startActivity(Intent(activity, ValvoroPlaybackActivity::class.java).apply {
                    putExtra("config_url", url)
                    putExtra("vlight", channel.streams?.vlight)
                    putExtra("channel_id", channel.id)
                })
            } else {
                // No switch context is passed here, unlike in execute.
                PlayerActivity.play(ChannelPlayerFactory(channel, null, url), activity)
            }
        }
    }
}
