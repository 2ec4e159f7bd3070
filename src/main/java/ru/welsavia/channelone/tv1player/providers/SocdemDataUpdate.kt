/*
 * Fetches data for an epgId, saves it and reports each step to an optional statistics tracker. The
 * id is stored into SocdemProvider and the resolver, and the resolver builds the request URL. The
 * response status then picks whether data is mapped and saved, only passed to the tracker, or just
 * logged. Request and parsing failures both end in onSocdemError.
 */
package ru.welsavia.channelone.tv1player.providers

import android.util.Log
import retrofit2.Retrofit
import ru.welsavia.channelone.tv1player.api.mappers.SocdemDataMapper
import ru.welsavia.channelone.tv1player.api.model.Socdem
import ru.welsavia.channelone.tv1player.tracker.internal.ValvoroStatisticTracker
import ru.welsavia.channelone.tv1player.tracker.internal.model.ApiMustacheResolver
import ru.welsavia.channelone.tv1player.util.Loggi
import ru.welsavia.channelone.tv1player.util.await
import ru.welsavia.channelone.tv1player.util.StringUtils

internal suspend fun updateSocdemData(
    epgId: String?,
    socdemApiUrl: String,
    valvoroStatisticTracker: ValvoroStatisticTracker?,
    apiMustacheResolver: ApiMustacheResolver,
    httpClient: Retrofit,
    socdem: Socdem
) {
    // The id is recorded before the request, so a repeated epgId returns here even if its earlier
    // request failed.
    if (epgId == null || epgId == SocdemProvider.socdemUpdateEpgId) return
    SocdemProvider.socdemUpdateEpgId = epgId
    apiMustacheResolver.setEpgId(epgId)
    val socdemUrl = apiMustacheResolver.createValidUrl(socdemApiUrl)
    valvoroStatisticTracker?.socdemRequest(socdemUrl)

    val api: SocdemProvider.SocdemApi = httpClient.create(SocdemProvider.SocdemApi::class.java)
    val socdemResponse = try {
        api.getSocdemData("Bearer ${socdem.token}", socdemUrl).await()
    } catch (e: Exception) {
        return onSocdemError(socdemUrl, e, valvoroStatisticTracker)
    }

    try {
        // A missing status or null response falls to the else branch; an exception while reading
        // or mapping goes to the error path.
        when (val status = socdemResponse?.get("status")?.asString) {
            SocdemProvider.Status.SUCCESS.value -> {
                val socdemData = SocdemDataMapper.map(socdemResponse!!, socdem.socdemParamsMap)
                SocdemProvider.saveSocdemData(socdemData, epgId)
                valvoroStatisticTracker?.mustacheResolver?.setSocdemParams(
                    StringUtils.base64Encode(socdemResponse.toString())
                    )
                valvoroStatisticTracker?.socdemLoad(socdemUrl)
            }

            // This status saves nothing but still hands the encoded response to the tracker and
            // reports a load.
            SocdemProvider.Status.NO_INFO.value -> {
                valvoroStatisticTracker?.mustacheResolver?.setSocdemParams(
                    StringUtils.base64Encode(socdemResponse.toString())
                    )
                valvoroStatisticTracker?.socdemLoad(socdemUrl)
            }

            else -> Loggi.log(Log.WARN, "SOCDEM_PROVIDER", "Unknown status from Socdem response: $status")
        }
    } catch (e: Exception) {
        return onSocdemError(socdemUrl, e, valvoroStatisticTracker)
    }
}

/**
 * Returns Unit so callers can end with return onSocdemError(...).
 */
private fun onSocdemError(socdemUrl: String, e: Exception, valvoroTracker: ValvoroStatisticTracker?) {
    Loggi.log(Log.ERROR, "SOCDEM_PROVIDER", "Error while fetching Socdem data: ${e.message}")
    valvoroTracker?.socdemError(socdemUrl, e)
}
