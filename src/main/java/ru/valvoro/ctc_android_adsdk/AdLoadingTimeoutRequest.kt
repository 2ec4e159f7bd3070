package ru.valvoro.ctc_android_adsdk

import kotlinx.coroutines.withTimeoutOrNull
import ru.valvoro.ctc_android_adsdk.adSettings.AdSettings
import ru.valvoro.interfaces.AdContentProvider

/**
 * Выполнение загрузки рекламы с таймаутом
 * @property adLoadingTimeout - таймаут запроса рекламы
 */

internal class AdLoadingTimeoutRequest(
    private val adLoadingTimeout: Long,
    private val viewer: AdViewer,
    private val url: String,
    private val adSettings: AdSettings,
    private val requestNum: Int,
) {

    /**
     * Метод, вызывающий загрузку рекламы
     */
    suspend fun run(): AdContentProvider<*>? {
        // Returns null when loading exceeds adLoadingTimeout milliseconds, so a timeout is
        // indistinguishable from a failed or empty request for the caller.
        return withTimeoutOrNull(adLoadingTimeout) {
            AdRequestFlow(viewer, url, adSettings, requestNum).run()
        }
    }
}
