/*
 * Maps the internet restriction JSON fields through Gson and turns them into an
 * InternetRestrictionWhiteList, putting in a default request period where needed.
 */
package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName

import ru.welsavia.channelone.tv1player.api.model.InternetRestrictionWhiteList

data class InternetRestrictionEntry(
    @SerializedName("internet_restriction_regular_url")
    val regularUrl: String?,

    @SerializedName("internet_restriction_white_list_url")
    val whiteListUrl: String?,

    @SerializedName("internet_restriction_request_period_sec")
    private val _requestPeriodSec: Int?
) {

    /**
     * A null, zero or negative period falls back to 600 seconds, so -5 gives 600 while 30 stays
     * 30.
     */
    private fun normalizeRequestPeriodSec(requestPeriodSec: Int?): Int =
        if (requestPeriodSec != null && requestPeriodSec > 0) requestPeriodSec
        else 10 * 60

    fun toInternetRestrictionWhiteList(): InternetRestrictionWhiteList =
        InternetRestrictionWhiteList(
            regularUrl,
            whiteListUrl,
            normalizeRequestPeriodSec(_requestPeriodSec)
        )
}
