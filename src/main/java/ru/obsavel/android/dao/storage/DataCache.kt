/*
 * Callers that need a typed value pass a reflection Type to the two-argument get; the one-argument
 * get takes none.
 */
package ru.obsavel.android.dao.storage

import java.lang.reflect.Type

/** A persistent object store keyed by name; values are read back as the given type. */
interface DataCache {
    fun clear()

    operator fun get(key: String): Any?

    operator fun get(key: String, type: Type): Any?

    fun put(key: String, data: Any)

    fun remove(key: String)
}
