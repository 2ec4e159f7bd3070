/*
 * One callback contract shared by every model parsed from JSON.
 */
package ru.obsavel.android.dao.model

/** A model read back from JSON (server responses and the data cache); [onParsed] completes it. */
interface Deserializable {
    fun onParsed()
}
