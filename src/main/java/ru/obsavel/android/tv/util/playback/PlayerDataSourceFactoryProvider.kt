/*
 * Supplies Media3 data source factories that all share one lazily built OkHttp client, so every
 * player reuses its connection pool and timeouts. getOkHttpClient builds and caches the client on
 * first call. release drops it and evicts its pooled connections, and the next call then builds a
 * new client. Both methods lock on this instance.
 */
package ru.obsavel.android.tv.util.playback

import android.content.Context

import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.TransferListener
import androidx.media3.datasource.okhttp.OkHttpDataSource

import java.util.concurrent.TimeUnit

import javax.inject.Inject
import javax.inject.Singleton

import okhttp3.ConnectionPool
import okhttp3.OkHttpClient

@Singleton
@UnstableApi
class PlayerDataSourceFactoryProvider @Inject constructor() {

    private var client: OkHttpClient? = null

    @Synchronized
    fun getOkHttpClient(): OkHttpClient {
        val current = client
        if (current != null) return current

        // Keeps up to 4 idle connections for 5 minutes. With retries off, a failed connection is
        // reported to the player instead of being retried silently.
        return OkHttpClient.Builder()
            .connectionPool(ConnectionPool(4, 5, TimeUnit.MINUTES))
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .retryOnConnectionFailure(false)
            .build()
            .also { created ->
                client = created
            }
    }

    fun createDataSourceFactory(
        context: Context,
        transferListener: TransferListener? = null
    ): DataSource.Factory {
        // The listener is attached to the network factory and to the wrapping DefaultDataSource
        // factory.
        val okHttpFactory = OkHttpDataSource.Factory(getOkHttpClient()).apply {
            if (transferListener != null) {
                setTransferListener(transferListener)
            }
        }
        return DefaultDataSource.Factory(context, okHttpFactory).apply {
            if (transferListener != null) {
                setTransferListener(transferListener)
            }
        }
    }

    @Synchronized
    fun release() {
        val current = client ?: return
        // The field is cleared before eviction so a later caller gets a new client and not the one
        // being emptied.
        client = null
        // Evict pooled connections off the caller's thread
        current.dispatcher.executorService.execute {
            // Any failure during eviction is swallowed.
            runCatching { current.connectionPool.evictAll() }
        }
    }
}
