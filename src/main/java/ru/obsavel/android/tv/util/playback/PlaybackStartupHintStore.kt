/*
 * Persists one startup hint (a bandwidth figure, a network profile and a timestamp) in private
 * shared preferences so it outlives the process. save writes all three values in one edit, and
 * clear removes them in one edit. read gives the hint back only when all three are valid. Both
 * writers use apply, so the disk write happens asynchronously after the in-memory values change.
 */
package ru.obsavel.android.tv.util.playback

import android.content.Context
import android.content.SharedPreferences

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PlaybackStartupHintStore @Inject constructor(
    @ApplicationContext private val context: Context
) {
    data class Hint(
        val bandwidthKbps: Long,
        val profile: PlaybackConfig.NetworkProfile,
        val updatedAtMs: Long
    )

    /**
     * Opened on first use, so building the singleton does no preference I/O.
     */
    private val prefs by lazy {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    fun clear() {
        prefs.edit()
            .remove(KEY_BANDWIDTH_KBPS)
            .remove(KEY_PROFILE)
            .remove(KEY_UPDATED_AT_MS)
            .apply()
    }

    fun read(): Hint? {
        val bandwidth = prefs.getLong(KEY_BANDWIDTH_KBPS, 0L)
        val profileName = prefs.getString(KEY_PROFILE, null)
        val updatedAt = prefs.getLong(KEY_UPDATED_AT_MS, 0L)
        // The 0 and null defaults mark a value that was never saved, so a partial or cleared hint
        // reads as null.
        if (bandwidth <= 0L || profileName.isNullOrBlank() || updatedAt <= 0L) {
            return null
        }
        // A saved name that matches no NetworkProfile constant yields null instead of throwing as
        // valueOf would.
        val profile = PlaybackConfig.NetworkProfile.entries.firstOrNull { it.name == profileName } ?: return null
        return Hint(
            bandwidthKbps = bandwidth,
            profile = profile,
            updatedAtMs = updatedAt
        )
    }

    fun save(hint: Hint) {
        prefs.edit()
            .putLong(KEY_BANDWIDTH_KBPS, hint.bandwidthKbps)
            .putString(KEY_PROFILE, hint.profile.name)
            .putLong(KEY_UPDATED_AT_MS, hint.updatedAtMs)
            .apply()
    }

    companion object {
        const val PREFS_NAME = "playback.startup_hint"
        const val KEY_BANDWIDTH_KBPS = "bandwidth_kbps"
        const val KEY_PROFILE = "profile"
        const val KEY_UPDATED_AT_MS = "updated_at_ms"
    }
}
