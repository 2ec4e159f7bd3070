/*
 * Requests a Yandex instream ad for a page and optional category on the main thread, and returns
 * its inroll break queue to the caller together with the request parameters. getData builds the
 * request configuration, loads the ad and turns it into an InstreamAdBreakQueue through
 * InrollQueueProvider. When loading yields nothing or throws, it falls back to a wrapper with a
 * null queue. A single lazily created view backs both adView and getMeta.
 */
package ru.valvoro.ctc_android_adsdk.adcontentproviders

import android.content.Context
import com.yandex.mobile.ads.instream.InstreamAdBreakQueue
import com.yandex.mobile.ads.instream.InstreamAdLoader
import com.yandex.mobile.ads.instream.InstreamAdRequestConfiguration
import com.yandex.mobile.ads.instream.inroll.Inroll
import com.yandex.mobile.ads.instream.inroll.InrollQueueProvider
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import ru.valvoro.ctc_android_adsdk.view.YandexInstreamView
import ru.valvoro.extensions.loadAd
import ru.valvoro.interfaces.AdContentProvider
import ru.valvoro.interfaces.adstate.AdMeta

/*
                    Принцип работы
                    1. Запрашиваем у Яндекса видеорекламу для нужной страницы и категории. Получаем готовый блок роликов
                    рекламы
                    2. Отдаем блок роликов рекламы вызывающей стороне
*/

class YandexInstreamContentProvider(
    val pageId: String,
    val categoryId: String?,
    val params: Map<String, String>,
    val context: Context
) : AdContentProvider<YandexInstreamView> {

    override fun adView() = view

    /**
     * Built on the first adView or getMeta call and then reused, so getMeta reads from the same
     * instance that adView returns.
     */
    val view by lazy { YandexInstreamView(context = context) }

    /**
     * coroutineScope waits for its async child to finish before returning, so the Deferred is
     * already complete when getData returns.
     */
    override suspend fun getData(): Deferred<DataWrapper> = coroutineScope {
        async(Dispatchers.Main) { //запрашиваем в главном потоке
            val loader = InstreamAdLoader(context)
            val configurationBuilder = InstreamAdRequestConfiguration.Builder(pageId)
                .setParameters(params)

            // The category is set only when non-null; otherwise the builder keeps its default.
            categoryId?.let {
                configurationBuilder.setCategoryId(it)
            }

            val configuration =
                configurationBuilder
                    .build()

            try {
                val instreamAd = loader.loadAd(context, configuration)
                // A null ad yields DataWrapper(null, params), so params reach the caller even when
                // no ad is loaded.
                instreamAd?.let { ad ->
                    val adBreakQueueProvider: InrollQueueProvider =
                        InrollQueueProvider(context, ad)
                    val adBreakQueue: InstreamAdBreakQueue<Inroll> =
                        adBreakQueueProvider.getQueue()
                    DataWrapper(adBreakQueue, params)
                } ?: DataWrapper(null, params)
            } catch (e: Exception) {
                // Any Exception from loading is logged and turned into a null queue instead of
                // propagating.
                e.printStackTrace()
                DataWrapper(null, params)
            }

        }

    }

    override suspend fun getMeta(): Deferred<AdMeta> = coroutineScope {
        async(Dispatchers.Main) { view.getMeta() }
    }

    companion object {
        fun create(
            pageId: String,
            categoryId: String?,
            params: Map<String, String>,
            context: Context
        ): YandexInstreamContentProvider? {
            // Returns null instead of throwing if construction fails.
            return try {
                YandexInstreamContentProvider(pageId, categoryId, params, context)
            } catch (e: Exception) {
                null
            }
        }
    }

    /**
     * data is null when no ad was loaded.
     */
    data class DataWrapper(
        val data: InstreamAdBreakQueue<Inroll>?,
        val params: Map<String, String>
    )
}
