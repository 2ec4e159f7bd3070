/*
 * Runs media3 downloads as a foreground service with a progress notification, and posts a separate
 * notification when a download completes or fails. The download manager and notification helper
 * come from the shared AppManager instance. getDownloadManager attaches a new
 * TerminalStateNotificationHelper to that manager. The helper decodes each request's data bytes
 * into a list of fields and puts the title and movie id into the shared download intent. It then
 * posts the notification under a counter that starts above the foreground id.
 */
package ru.obsavel.android.service

import android.annotation.SuppressLint
import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import androidx.media3.common.util.NotificationUtil
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadNotificationHelper
import androidx.media3.exoplayer.offline.DownloadService
import androidx.media3.exoplayer.scheduler.PlatformScheduler
import androidx.media3.exoplayer.scheduler.Requirements

import ru.obsavel.android.common.R
import ru.obsavel.android.util.AppManager
import ru.obsavel.android.util.StringUtils

/**
 * The foreground notification refreshes every 1000 ms on channel download_channel; 0 is passed as
 * the channel description resource.
 */
class AppDownloadService : DownloadService(
    FOREGROUND_NOTIFICATION_ID,
    1000L,
    "download_channel",
    R.string.exo_download_notification_channel_name, 0
) {
    companion object {
        const val JOB_ID = 1
        const val FOREGROUND_NOTIFICATION_ID = 1
    }

    /**
     * nextNotificationId is both the notification id and the PendingIntent request code, and it
     * grows by one for each posted notification.
     */
    class TerminalStateNotificationHelper(
        context: Context,
        private val notificationHelper: DownloadNotificationHelper,
        var nextNotificationId: Int
    )
        : DownloadManager.Listener {
        private val context: Context = context.applicationContext

        override fun onDownloadChanged(downloadManager: DownloadManager, download: Download, finalException: Exception?) {
            val downloadIntent = AppManager.instance?.downloadIntent
            val data = download.request.data
            // Field 0 is the title, field 2 the movie id (toInt throws on non-numeric text) and
            // field 3 an optional message; for [title, x, 42] the extras become title and
            // movie_id=42.
            val list = StringUtils.getData(Util.fromUtf8Bytes(data))
            if (list.size > 2) {
                downloadIntent?.putExtra("title", list[0])
                downloadIntent?.putExtra("movie_id", list[2].toInt())
            }
            // Only completed and failed states post a notification; other states return early, and
            // the text is field 3 when present, else the title.
            val notification: Notification = when (download.state) {
                Download.STATE_COMPLETED -> notificationHelper.buildDownloadCompletedNotification(
                    context,
                    R.drawable.ic_download_complete,
                    pendingIntent(context, downloadIntent, nextNotificationId),  /* message= */
                    if (list.size > 3) list[3] else list[0])
                Download.STATE_FAILED -> notificationHelper.buildDownloadFailedNotification(
                    context,
                    R.drawable.ic_download,
                    pendingIntent(context, downloadIntent, nextNotificationId),  /* message= */
                    if (list.size > 3) list[3] else list[0])
                else -> {
                    // Do nothing.
                    return
                }
            }
            // Post-increment uses the current id, so successive terminal notifications get 2, then
            // 3.
            NotificationUtil.setNotification(context, nextNotificationId++, notification)
        }

        override fun onDownloadsPausedChanged(manager: DownloadManager, downloadsPaused: Boolean) {

        }

        override fun onRequirementsStateChanged(
            downloadManager: DownloadManager,
            requirements: Requirements,
            notMetRequirements: Int
        ) {
            // Do Nothing.
        }

        override fun onWaitingForRequirementsChanged(
            manager: DownloadManager,
            waitingForRequirements: Boolean
        ) {}

        override fun onInitialized(manager: DownloadManager) {}

        override fun onDownloadRemoved(manager: DownloadManager, download: Download) {}

        override fun onIdle(manager: DownloadManager) {}

        fun pendingIntent(context: Context, intent: Intent?, requestCode: Int): PendingIntent {
            return PendingIntent.getActivity(
                context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        }
    }

    /**
     * Each call registers another listener on the manager held by AppManager.
     */
    override fun getDownloadManager() = AppManager.instance!!.run {
        downloadManager!!.apply {
            val helper = TerminalStateNotificationHelper(
                this@AppDownloadService,
                downloadNotificationHelper!!,
                FOREGROUND_NOTIFICATION_ID + 1
            )

            addListener(helper)
        }
    }

    @SuppressLint("MissingPermission")
    override fun getScheduler() = if (Util.SDK_INT >= 21) {
        PlatformScheduler(this, JOB_ID)
    } else {
        null
    }

    override fun getForegroundNotification(
        downloads: MutableList<Download>,
        notMetRequirements: Int
    ): Notification {
        // Builds the progress notification from the current downloads with no content intent and
        // no message.
        return AppManager.instance!!.downloadNotificationHelper!!
            .buildProgressNotification(applicationContext,
            R.drawable.ic_download,
            null, null, downloads, 16)
    }
}
