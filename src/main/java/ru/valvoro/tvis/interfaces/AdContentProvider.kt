/*
 * Supplies one ad's view, data and metadata. Data and metadata come as Deferred values, or null,
 * so callers can await them separately.
 */
package ru.valvoro.tvis.interfaces

import android.view.View
import kotlinx.coroutines.Deferred
import ru.valvoro.tvis.adstate.AdMeta

/**
 * T is both an Android View and an AdView, so one object is laid out and also driven as an ad.
 */
interface AdContentProvider<T> where T : View, T : AdView {
    suspend fun getMeta(): Deferred<AdMeta?>?

    suspend fun getData(): Deferred<Any?>?

    fun adView(): T?
}
