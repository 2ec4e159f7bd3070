/*
 * Holds cached values in one in-memory HashMap shared through a singleton instance; entries are
 * found or removed by exact key or by key prefix.
 */
package ru.obsavel.android.dao

import java.util.HashMap

import javax.inject.Inject
import javax.inject.Singleton

import ru.obsavel.android.dao.storage.RamDataCache

@Singleton
class MovieDataCache @Inject constructor() : RamDataCache {
    internal val ramHashMap = HashMap<String, Any>()

    override fun <T> cache(key: String, data: T) {
        // A null value throws at the non-null assertion, and an existing key is overwritten.
        ramHashMap.put(key, data!!)
    }

    fun clearCache() {
        ramHashMap.clear()
    }

    override fun contains(key: String): Boolean {
        return ramHashMap.containsKey(key)
    }

    override fun delete(key: String) {
        ramHashMap.remove(key)
    }

    override fun deleteByPrefix(prefix: String) {
        // Matching keys are first copied into a list, so removing them does not alter the key set
        // while it is being iterated.
        ramHashMap.keys.filter { it.startsWith(prefix) }.forEach { ramHashMap.remove(it) }
    }

    override fun <T> get(key: String): T? = ramHashMap[key] as? T?

    override fun getCurrentTime(): Long = 0.toLong()

    override fun getKeysByPrefix(prefix: String): List<String> =
        ramHashMap.keys.filter { it.startsWith(prefix) }

    override val timeDataAvailability: Long = 0L
}
