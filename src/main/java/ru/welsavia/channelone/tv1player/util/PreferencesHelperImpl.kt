/*
 * Wraps one named SharedPreferences file, opened in private mode, behind the PreferencesHelper
 * interface. Writes use the KTX edit helper, which applies changes asynchronously by default.
 * Reads run inside allowDiskReads so that StrictMode does not flag the disk access on the calling
 * thread. A missing key reads as 0 for numbers and null for strings.
 */
package ru.welsavia.channelone.tv1player.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.os.StrictMode
import androidx.core.content.edit

class PreferencesHelperImpl @JvmOverloads constructor(
    context: Context,
    name: String = DEFAULT_SHARED_PREFERENCE
) : PreferencesHelper {

    private val preferences: SharedPreferences

    @SuppressLint("ApplySharedPref")
    override fun putInt(key: String, value: Int) {
        preferences.edit {
            putInt(key, value)
        }
    }

    override fun getInt(key: String): Int {
        return allowDiskReads {
            preferences.getInt(key, 0)
        }
    }

    @SuppressLint("ApplySharedPref")
    override fun putLong(key: String, value: Long) {
        preferences.edit {
            putLong(key, value)
        }
    }

    override fun getLong(key: String): Long {
        return allowDiskReads {
            preferences.getLong(key, 0)
        }
    }

    @SuppressLint("ApplySharedPref")
    override fun putString(key: String, value: String?) {
        preferences.edit {
            putString(key, value)
        }
    }

    override fun getString(key: String): String? {
        return allowDiskReads {
            preferences.getString(key, null)
        }
    }

    /** Runs [function] with StrictMode disk reads allowed, then restores the previous policy. */
    private fun <T> allowDiskReads(function: () -> T): T {
        // allowThreadDiskReads returns the policy that was in force before relaxing it, and the
        // finally block restores that policy even if the read throws.
        val oldPolicy = StrictMode.allowThreadDiskReads()

        return try {
            function.invoke()
        } finally {
            StrictMode.setThreadPolicy(oldPolicy)
        }
    }

    companion object {
        val SHARED_PREFERENCE: String = "ru.welsavia.channelone.tv1player"
        const val DEFAULT_SHARED_PREFERENCE = "ru.welsavia.channelone.tv1player"


        const val KEY_PREROLLS_INTERVAL_SEC = "prerolls_interval_sec"
        const val KEY_LAST_PREROLL_SHOWED_TIME_MSEC = "last_preroll_showed_time"
        const val KEY_LAST_CATCHUP_PREROLL_SHOWED_TIME_MSEC =
            "last_catchup_preroll_showed_time"
    }

    /**
     * Runs after the property initializers and assigns preferences before any method can use it.
     */
    init {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)
    }
}
