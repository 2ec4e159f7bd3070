/*
 * Keeps the latest resolved Uri and its label for each non-blank string key, in a concurrent map
 * held by one singleton instance; every method ignores blank or null keys.
 */
package ru.obsavel.android.tv.player

import android.net.Uri
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PlaybackResolvedUriStore @Inject constructor() {
    private val resolvedUris = ConcurrentHashMap<String, ResolvedSource>()

    data class ResolvedSource(
        val uri: Uri,
        val label: String
    )

    fun update(key: String, uri: Uri, label: String) {
        if (key.isBlank()) return
        // Replaces any earlier entry for the same key.
        resolvedUris[key] = ResolvedSource(uri, label)
    }

    fun get(key: String?): ResolvedSource? {
        if (key.isNullOrBlank()) return null
        return resolvedUris[key]
    }

    fun clear(key: String?) {
        if (key.isNullOrBlank()) return
        resolvedUris.remove(key)
    }
}
