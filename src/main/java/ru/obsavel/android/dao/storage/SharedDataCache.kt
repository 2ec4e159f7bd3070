/*
 * Persists cached values as Gson JSON strings in a private SharedPreferences file, behind the same
 * interface as the in-memory cache but with no expiry. A key counts as present whenever it exists
 * in the file. Writes use apply, so they finish in the background.
 */
package ru.obsavel.android.dao.storage

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import dagger.hilt.android.qualifiers.ApplicationContext
import java.lang.reflect.Type
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SharedDataCache @Inject constructor(
    @ApplicationContext context: Context
) : RamDataCache {


    private val PREFERENCES_CACHE_FILE_NAME = "SHADER_PREFFERENCE"

    private val store: SharedPreferences = context.getSharedPreferences(
        PREFERENCES_CACHE_FILE_NAME,
        Context.MODE_PRIVATE
    )

    private val _gson: Gson = Gson()

    override fun <T> cache(key: String, data: T) {
        store.edit().run {
            putString(key, _gson.toJson(data))
            apply()
        }
    }

    fun clear() {
        store.edit().clear().apply()
    }

    override fun contains(key: String): Boolean {
        return store.contains(key)
    }

    override fun delete(key: String) {
        store.edit().run {
            remove(key)
            apply()
        }
    }

    override fun deleteByPrefix(prefix: String) {
        // Takes a snapshot of the matching keys from the whole file, then removes them through one
        // editor in a single write.
        val keysToDelete = store.all.keys.filter { it.startsWith(prefix) }
        store.edit().apply {
            keysToDelete.forEach { remove(it) }
            // Inside the scope function this call resolves to the editor's own apply, which saves
            // the removals.
            apply()
        }
    }

    override fun <T> get(key: String): T? {
        return with(store) {
            // A missing key returns null without any parsing.
            val serialized = getString(key, null)
            serialized?.let {
                val type: Type = object : TypeToken<T?>() {}.type
                _gson.fromJson(serialized.toString(), type)
            }
        }
    }

    override fun getKeysByPrefix(prefix: String): List<String> {
        return store.all.keys.filter { it.startsWith(prefix) }.toList()
    }

    /**
     * There is no time tracking: both the current time and the availability span are 0.
     */
    override fun getCurrentTime(): Long {
        return 0
    }

    override val timeDataAvailability: Long = 0

}
