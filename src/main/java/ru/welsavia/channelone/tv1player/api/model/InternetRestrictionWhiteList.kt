package ru.welsavia.channelone.tv1player.api.model

/**
 * @param regularUrl Адрес для регулярных проверок доступности оператора.
 * @param whiteListUrl Адрес для получения списка URL для обхода проверки оператора.
 * @param requestPeriodSec Период обновления whiteList.
 */
data class InternetRestrictionWhiteList(
    val regularUrl: String?,
    val whiteListUrl: String?,
    val requestPeriodSec: Int,
) {

    companion object {
        /**
         * Unconfigured fallback: no URLs, refresh period of 600 seconds.
         */
        fun default() = InternetRestrictionWhiteList(
            regularUrl = null,
            whiteListUrl = null,
            requestPeriodSec = 600,
        )
    }

    /**
     * Both URLs must be non-blank; a blank string counts the same as null, so a half-filled config
     * is treated as not configured.
     */
    fun isConfigured(): Boolean = !regularUrl.isNullOrBlank() && !whiteListUrl.isNullOrBlank()

}
