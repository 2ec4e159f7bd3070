/*
 * Empties the cache directory but keeps the directory itself; an unreadable directory gives a null
 * listing and nothing is deleted.
 */
package ru.obsavel.android.util

import android.content.Context

object CacheCleaner {

    /** Deletes everything under the app's cache directory. */
    @JvmStatic
    fun clearAppCache(context: Context) {
        context.cacheDir?.listFiles()?.forEach { it.deleteRecursively() }
    }
}
