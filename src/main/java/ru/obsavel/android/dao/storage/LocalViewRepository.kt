/*
 * Stores ViewLocal records in a SharedPreferences-backed cache, each under "views_local" plus its
 * id, with an index map under "local_ind" whose keys are the stored ids. updateLocalView keeps the
 * record and the index in step. The reads load the index first and then fetch each record it
 * names. The cache is created on first use.
 */
package ru.obsavel.android.dao.storage

import android.content.Context
import javax.inject.Inject
import kotlinx.coroutines.yield
import ru.obsavel.android.dao.model.Video
import ru.obsavel.android.dao.model.tv.ViewLocal

class LocalViewRepository @Inject constructor(context: Context) {

    private val cache: SharedPreferencesDataCacheImpl by lazy {
        SharedPreferencesDataCacheImpl(context, "localStoreViews")
    }

    fun removeFromView(itemId: Int) {
        cache.remove(VIEWLOCAL_KEY + itemId)
    }

    fun updateLocalView(item: ViewLocal) {
        val localInd = (cache[LOCALIND_KEY, Map::class.java] as? Map<String, String>
                ?: mutableMapOf()).toMutableMap()

        // An id already in the index is overwritten when view_time is positive; at zero or below,
        // both its index entry and its record are deleted.
        if (localInd.containsKey(item.id.toString())) {
            if (item.view_time > 0) {
                cache.put(VIEWLOCAL_KEY + item.id, item)
            } else {
                localInd.remove(item.id.toString())
                cache.remove(VIEWLOCAL_KEY + item.id)
            }
        } else {
            // A new id is indexed and stored whatever its view_time.
            localInd[item.id.toString()] = item.id.toString()
            cache.put(VIEWLOCAL_KEY + item.id, item)
        }
        cache.put(LOCALIND_KEY, localInd)
    }

    private fun getLocalView(id: String): ViewLocal? =
            cache[VIEWLOCAL_KEY + id, ViewLocal::class.java] as? ViewLocal

    suspend fun viewItemsLocal(): List<ViewLocal> {
        val localInd = cache[LOCALIND_KEY, Map::class.java] as? Map<String, String> ?: emptyMap()

        // Index ids with no stored record are dropped by mapNotNull, and yield lets cancellation
        // take effect between reads.
        return localInd.keys.filterNotNull().mapNotNull {
            yield()
            getLocalView(it)
        }
    }

    fun getLocalViewVideo(id: Int?): Video? {
        val localInd = cache[LOCALIND_KEY, Map::class.java] as? Map<String, String> ?: emptyMap()
        // A null id becomes the string "null", so it matches only an index key of "null".
        val lid = localInd.keys.filterNotNull().firstOrNull { it == id.toString() }
        return if (lid != null) getLocalView(lid)?.video else null
    }

    companion object {
        private const val VIEWLOCAL_KEY = "views_local"
        private const val LOCALIND_KEY = "local_ind"
    }
}
