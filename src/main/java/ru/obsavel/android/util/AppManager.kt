/*
 * Builds the download machinery lazily, once per instance. The first read of downloadManager or
 * downloadNotificationHelper creates the object and keeps it, and a value assigned through the
 * setter is used instead.
 */
package ru.obsavel.android.util

import android.content.Context
import android.content.Intent
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.NoOpCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadNotificationHelper
import java.io.File
import java.util.concurrent.Executors

/**
 * Holds the download objects that AppDownloadService works with; the App sets the instance at start, and the
 * download manager (its index and cache under the app's files) is made on first use.
 */
class AppManager(context: Context) {
    /**
     * The application context, so the held instance keeps no Activity alive.
     */
    private val context = context.applicationContext

    /** What a finished download's notification opens: the app, unless whoever starts downloads sets another. */
    var downloadIntent: Intent? = this.context.packageManager.getLaunchIntentForPackage(this.context.packageName)
    /**
     * One database serves both the download index and the cache. The cache sits in
     * filesDir/downloads with NoOpCacheEvictor, so downloaded data stays until it is removed, and
     * two pool threads run the downloads.
     */
    var downloadManager: DownloadManager? = null
        get() = field ?: StandaloneDatabaseProvider(context).let { database ->
            DownloadManager(
                context, database, SimpleCache(File(context.filesDir, "downloads"), NoOpCacheEvictor(), database),
                DefaultHttpDataSource.Factory(), Executors.newFixedThreadPool(DOWNLOAD_THREADS),
            )
        }.also { field = it }
    var downloadNotificationHelper: DownloadNotificationHelper? = null
        get() = field ?: DownloadNotificationHelper(context, DOWNLOAD_CHANNEL_ID).also { field = it }

    companion object {
        /** The notification channel of AppDownloadService. */
        const val DOWNLOAD_CHANNEL_ID = "download_channel"
        private const val DOWNLOAD_THREADS = 2

        @JvmStatic
        var instance: AppManager? = null
    }
}
