/*
 * Puts an in-memory map in front of a private SharedPreferences file, so values survive process
 * restarts. put converts the value to JSON, writing a Uri as its string form, keeps the object in
 * memory, and commits both the JSON and the class name under "key.class". The typed get checks
 * memory first; on a miss it parses the JSON from the file and fills memory for later calls.
 * Errors during conversion are logged, not thrown.
 */
package ru.obsavel.android.dao.storage

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import java.util.concurrent.ConcurrentHashMap
import ru.obsavel.android.util.Log

/**
 * Кеш всего приложения, который не удаляется при рестарте(очистке) процесса.
 */
class SharedPreferencesDataCacheImpl @JvmOverloads internal constructor(
    private val context: Context,
    name: String = PREFERENCES_CACHE_FILE_NAME
) : DataCache {

    /**
     * Holds the same objects that were passed to put or parsed by get, so later changes to such an
     * object show up here but not in the stored JSON.
     */
    internal var cache: MutableMap<String, Any> = ConcurrentHashMap()
    private val store: SharedPreferences = getDataStore(name)

    /**
     * gson is used for reading and gsonTo for writing, and each has only the Uri adapter for its
     * own direction.
     */
    private val gson: Gson = com.google.gson.Gson().newBuilder()
        .registerTypeAdapter(Uri::class.java, UriDeserializer())
        .create()

    private val gsonTo: Gson = com.google.gson.Gson().newBuilder()
        .registerTypeAdapter(Uri::class.java, UriSerializer())
        .create()

    @Synchronized
    override fun clear() {
        cache.clear()
        val edit = store.edit()
        store.all.keys.forEach {
            edit.remove(it)
        }
        edit.apply()
    }

    override operator fun get(key: String): Any? {
        throw NullPointerException()
    }

    override operator fun get(key: String, type: Type): Any? {
        // A hit in memory is returned whatever type is passed, so a later call with a different
        // type still gets the object from the first call. On a miss, the JSON is parsed with the
        // given type and kept in memory, and the next call skips the file.
        var data = cache[key]
        try {
            if (data == null) {
                val json = store.getString(key, null)
                if (json != null) {
                    data = gson.fromJson(json, type)
                }
            }
        } catch (e: Exception) {
            // A parse error is logged and the method returns null.
            Log.e("", "", e)
        } finally {
            if (data != null) {
                cache[key] = data
            }
        }
        return data
    }

    fun getDataStore(name: String): SharedPreferences {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE)
    }

    @Synchronized
    override fun put(key: String, data: Any) {
        try {
            // Conversion runs first, so if it throws, neither memory nor the file changes.
            val json: String = gsonTo.toJson(data)
            cache[key] = data
            putToStore(key, json)
            putToStore("$key.class", data.javaClass.name)
        } catch (e: Exception) {
            Log.e("", "", e)
        }
    }

    private fun putToStore(key: String, json: String) {
        val editor = store.edit()
        editor.putString(key, json)
        // commit writes synchronously, unlike the apply used in clear.
        editor.commit()
    }

    @Synchronized
    override fun remove(key: String) {
        cache.remove(key)
        removeFromStore(key)
    }

    private fun removeFromStore(key: String) {
        val editor = store.edit()
        editor.remove(key)
        editor.commit()
    }

    class UriDeserializer : JsonDeserializer<Uri> {
        @Throws(JsonParseException::class)
        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Uri {
            val uriAsString = json.asString
            return Uri.parse(uriAsString)
        }
    }

    class UriSerializer : JsonSerializer<Uri> {
        override fun serialize(src: Uri, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
            return JsonPrimitive(src.toString())
        }
    }

    companion object {
        const val PREFERENCES_CACHE_FILE_NAME = "dataCache"
    }
}
