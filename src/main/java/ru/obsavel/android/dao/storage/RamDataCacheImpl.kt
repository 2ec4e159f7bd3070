/*
 * Holds cached values in memory and records a write time for each key, so an entry counts as
 * present only for a limited span after it is cached. The values and times live in two concurrent
 * maps, which cache, delete and deleteByPrefix keep in step. Only contains and getKeysByPrefix
 * check the age of an entry; get does not.
 */
package ru.obsavel.android.dao.storage

import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.time.Duration.Companion.minutes
import kotlin.time.DurationUnit

@Singleton
class RamDataCacheImpl @Inject constructor() : RamDataCache {


    /**
     * The span is five minutes, which is 300000 ms.
     */
    override val timeDataAvailability: Long = 5.minutes.toLong(DurationUnit.MILLISECONDS)
    internal val ramHashMap = ConcurrentHashMap<String, Any>()
    private val timeStamp = ConcurrentHashMap<String, Long>()

    override fun <T> cache(key: String, data: T) {
        // Null data throws NullPointerException here, before any time is recorded.
        ramHashMap[key] = data!!
        timeStamp[key] = System.currentTimeMillis()
    }


    override fun contains(key: String): Boolean {
        return containsActual(key)
    }

    fun containsActual(key: String, dataLongevity: Long = timeDataAvailability): Boolean {
        // A key with no recorded time reads as 0, so it counts as expired. Example: if a key is
        // cached at 1000 with the default span, it is fresh at 300999 and stale from 301000 on.
        return if ((timeStamp[key] ?: 0L) + dataLongevity > System.currentTimeMillis()) {
            ramHashMap.containsKey(key)
        } else {
            false
        }
    }


    override fun delete(key: String) {
        ramHashMap.remove(key)
        timeStamp.remove(key)
    }

    override fun deleteByPrefix(prefix: String) {
        // Matching keys are collected first and then removed from both maps.
        val iter: MutableIterator<String> = ramHashMap.keys.iterator()
        val keysToDelete = mutableListOf<String>()
        while (iter.hasNext()) {
            val next = iter.next()
            if(next.startsWith(prefix)) { keysToDelete.add(next) }
        }
        keysToDelete.forEach {
            ramHashMap.remove(it)
            timeStamp.remove(it)
        }
    }

    override fun <T> get(key: String): T? {
        // This cast is unchecked, so a wrong T causes a ClassCastException where the caller uses
        // the value.
        return ramHashMap[key] as T?
    }

    override fun getKeysByPrefix(prefix: String): List<String> {
        val list = mutableListOf<String>()
        ramHashMap.keys().iterator().forEach { if (containsActual(it) && it.startsWith(prefix)) list.add(it) }
        return list
    }

    override fun getCurrentTime(): Long {
        return System.currentTimeMillis()
    }


}
