/*
 * Wraps MRAID markup as an ad content provider: the constructor rejects text containing neither
 * "mraid.js" nor "<script", create turns that rejection into null, and one lazily built view
 * serves getMeta and adView.
 */
package ru.valvoro.ctc_android_adsdk.adcontentproviders

import android.content.Context
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import ru.valvoro.ctc_android_adsdk.mraid.MraidMeta
import ru.valvoro.ctc_android_adsdk.mraid.MraidView
import ru.valvoro.interfaces.AdContentProvider
import ru.valvoro.interfaces.adstate.AdMeta

class MraidContentProvider(private val initData: String, val context: Context) :
    AdContentProvider<MraidView> {

    val mraidView by lazy {
        MraidView(context)
    }

    init {
        // Either substring is enough to pass; an empty string matches neither and throws.
        if (!initData.contains("mraid.js") && !initData.contains("<script")) {
            throw Exception()
        }
    }

    override suspend fun getData(): Deferred<Any> {
        // coroutineScope waits for its async child, so the returned Deferred has already
        // completed.
        return coroutineScope {
            async {
                initData
            }
        }
    }

    override suspend fun getMeta(): Deferred<AdMeta> {
        return coroutineScope {
            async {
                // Reading the property forces the lazy view to be built before the meta is
                // returned.
                mraidView
                MraidMeta()
            }
        }
    }

    override fun adView(): MraidView = mraidView

    companion object {
        /**
         * Generate new MRAID content provider.
         *
         * @param initData Initial MRAID code.
         * @param context Context of container.
         * @return Generated MRAID content provider or null if init data is invalid.
         */
        fun create(initData: String, context: Context): MraidContentProvider? {
            return try {
                MraidContentProvider(initData, context)
            } catch (e: Exception) {
                null
            }
        }
    }
}
