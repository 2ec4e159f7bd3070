package ru.obsavel.android.util

import android.content.Intent
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadNotificationHelper

/** Holds the download objects that AppDownloadService works with; set by whoever starts downloads. */
class AppManager {
    var downloadIntent: Intent? = null
    var downloadManager: DownloadManager? = null
    var downloadNotificationHelper: DownloadNotificationHelper? = null

    companion object {
        @JvmStatic
        var instance: AppManager? = null
    }
}
