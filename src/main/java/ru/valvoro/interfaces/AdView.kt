/*
 * Declares the contract for an ad view: it exposes its state as a StateFlow, is prepared with
 * data, settings and an index, plays, stops, caches and releases, and reports metadata through
 * suspend getters that may return null. The one default method, hitUrl, rewrites a tracking URL
 * from VastSettings values and sends it through NetworkManager on the IO dispatcher.
 */
package ru.valvoro.interfaces

import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext
import ru.valvoro.ctc_android_adsdk.adSettings.AdSettings
import ru.valvoro.ctc_android_adsdk.adSettings.VastSettings
import ru.valvoro.ctc_android_adsdk.network.NetworkManager
import ru.valvoro.extensions.clearEmptyParams
import ru.valvoro.extensions.processBrackets
import ru.valvoro.extensions.processMustaches
import ru.valvoro.interfaces.adstate.AdMeta
import ru.valvoro.models.AdViewState

interface AdView {
  val state: StateFlow<AdViewState>

  suspend fun prepare(data: Any?, settings: AdSettings, index: Int)

  suspend fun play(time: Long, position: Int = 0)
  suspend fun stopAd()
  fun release()
  suspend fun beginCaching()

  suspend fun getMeta(): AdMeta
  suspend fun getErid(): String?
  suspend fun getIsAdPod(): Boolean?
  suspend fun getAllViews(): List<AdView>?
  suspend fun getVastURL(): String?
  suspend fun getCreativeURL(): String?
  suspend fun getCreativeBannerId(): String?
  suspend fun getCreativeMimetype(): String?
  suspend fun getAdDuration(): Int?
  suspend fun getAdRemainingTime(): Int?

  // Substitutes macros into the tracking URL and pings it on the IO dispatcher
  suspend fun hitUrl(uri: Uri, settings: VastSettings?, function: ((Boolean, String, Int, Throwable?) -> Unit)? = null) {
    // Mustaches are substituted first, then brackets, and empty parameters are cleared only on the
    // fully substituted string; with null settings, null value maps are passed.
    val replaceMustaches = uri.toString().processMustaches(settings?.valuesForMustaches)
    val replaceMacros = replaceMustaches.processBrackets(settings?.valuesForBrackets)
    val cleanReplacedMacros = replaceMacros.clearEmptyParams()
    // This shadows the uri parameter, so the request uses the rewritten address.
    val uri = Uri.parse(cleanReplacedMacros)

    withContext(Dispatchers.IO) {
      // If function is null, the result is dropped; otherwise all four values are passed through
      // unchanged.
      NetworkManager.touch(uri, settings?.httpClientSettings) { isSuccess, body, code, error ->
        function?.invoke(isSuccess, body, code, error)
      }
    }
  }

}
