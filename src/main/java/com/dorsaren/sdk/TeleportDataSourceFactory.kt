/*
 * ExoPlayer asks for a new source for each load, and every source shares one TeleportApi, so any
 * state kept there spans all loads.
 */
package com.dorsaren.sdk

import com.dorsaren.core.TeleportApi
import com.google.android.exoplayer2.upstream.DataSource

/**
 * ExoPlayer 2 factory of [TeleportDataSource]s; each open gets a new source over the shared api.
 */
class TeleportDataSourceFactory(private val teleportApi: TeleportApi) : DataSource.Factory {
    override fun createDataSource(): DataSource = TeleportDataSource(teleportApi)
}
