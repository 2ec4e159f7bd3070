/*
 * Supplies the playback factory for a stream. provide looks up StreamFactory through a Hilt entry
 * point on the application's singleton component, sets it up with itemId, and returns it, so each
 * call returns whatever instance the graph binds.
 */
package ru.obsavel.android.tv.player.channelOne.stream

import android.content.Context
import androidx.annotation.Keep
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import ru.obsavel.android.tv.player.factory.PlayerAbstractFactory
import ru.obsavel.android.tv.player.factory.PlayerFactoryProvider
import ru.obsavel.android.tv.util.analytics.AnalyticsState

class ChannelOneStreamProvider(
    val itemId: Int? = null,
    val noCommentaryItemId: Int? = null
) : PlayerFactoryProvider {
    override fun provide(context: Context): PlayerAbstractFactory {
        val factoryEntryPoint = EntryPointAccessors.fromApplication(
            context,
            StreamFactoryProvider::class.java
        )
        val factory = factoryEntryPoint.streamFactory()
        factory.setupStream(itemId)
        return factory
    }

    override fun getAnalyticsState(): AnalyticsState.Player {
            // A null itemId reports LiveBroadcast; any id, for example 5, reports
            // SportLiveBroadcast.
            return when (itemId){
                null -> {
                    AnalyticsState.Player.LiveBroadcast
                }
                else -> {
                    AnalyticsState.Player.SportLiveBroadcast
                }
            }
        }

    /**
     * The entry point lets this plain, non-injected class read a binding from the singleton graph;
     * Keep stops shrinking from stripping the interface.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    @Keep
    interface StreamFactoryProvider {
        fun streamFactory(): StreamFactory
    }
}
