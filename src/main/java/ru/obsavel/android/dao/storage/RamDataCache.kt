/*
 * Contract for an in-memory cache with expiring entries, lookup and deletion by key prefix, and
 * its own clock through getCurrentTime.
 */
package ru.obsavel.android.dao.storage

/** A key-value cache of loaded data; an entry counts as present for [timeDataAvailability] ms. */
interface RamDataCache {
    val timeDataAvailability: Long

    fun <T> cache(key: String, data: T)

    fun contains(key: String): Boolean

    fun delete(key: String)

    fun deleteByPrefix(prefix: String)

    fun <T> get(key: String): T?

    fun getKeysByPrefix(prefix: String): List<String>

    fun getCurrentTime(): Long
}
