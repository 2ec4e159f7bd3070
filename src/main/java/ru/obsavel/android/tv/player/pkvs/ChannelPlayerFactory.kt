/*
 * Builds the player factory for a live channel on the PKVS path. provide takes a ChannelFactory
 * from the application's Hilt singleton graph through the nested entry point, hands it the
 * channel, optional switch context and stream URL, and returns it. Analytics for this player is
 * always reported as PKVS.
 */
package ru.obsavel.android.tv.player.pkvs

import android.content.Context

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent

import ru.obsavel.android.dao.model.tv.Channel
import ru.obsavel.android.tv.player.channelswitch.LiveChannelSwitchContext
import ru.obsavel.android.tv.player.factory.PlayerAbstractFactory
import ru.obsavel.android.tv.player.factory.PlayerFactoryProvider
import ru.obsavel.android.tv.util.analytics.AnalyticsState

class ChannelPlayerFactory(
    val channel: Channel,
    val switchContext: LiveChannelSwitchContext? = null,
    val liveStreamUrl: String? = null,
) : PlayerFactoryProvider {

    override fun getAnalyticsState(): AnalyticsState.Player = AnalyticsState.Player.PKVS

    override fun provide(context: Context): PlayerAbstractFactory {
        // The entry point lets this plain, non-injected class reach Hilt bindings using only a
        // Context.
        val entryPoint = EntryPointAccessors.fromApplication(context, PkvsFactoryProvider::class.java)
        val factory = entryPoint.channelFactory()
        factory.setupChannel(channel, switchContext, liveStreamUrl)
        return factory
    }

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface PkvsFactoryProvider {
        fun channelFactory(): ChannelFactory
    }
}
