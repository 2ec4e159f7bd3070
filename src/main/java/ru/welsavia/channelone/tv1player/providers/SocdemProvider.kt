/*
 * Keeps one socio-demographic entry per epgId in a thread-safe map. saveSocdemData stores an
 * entry, and getSocdemParamsByEpgId reads its properties only while the entry's expiry timestamp
 * is later than the current time, so an entry expiring exactly now already reads as empty.
 * updateSocdemData hands the fetch to the package-level function of the same name.
 */
package ru.welsavia.channelone.tv1player.providers

import android.content.Context
import com.google.gson.JsonObject
import java.util.concurrent.ConcurrentHashMap
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Url
import ru.welsavia.channelone.tv1player.api.model.Socdem
import ru.welsavia.channelone.tv1player.api.model.SocioDemographic
import ru.welsavia.channelone.tv1player.tracker.internal.ValvoroStatisticTracker
import ru.welsavia.channelone.tv1player.tracker.internal.model.ApiMustacheResolver

/**
 * Socio-demographic data of the viewer per channel (epgId), fetched from the config's socdem API
 * and handed to the ad and tracking URLs until it expires.
 */
object SocdemProvider {

    /**
     * The epgId of the last request, so switching back and forth does not ask again.
     */
    var socdemUpdateEpgId: String? = null

    /**
     * A ConcurrentHashMap, so saves and reads from different coroutines need no outside lock.
     */
    private val socdemDataByEpgId = ConcurrentHashMap<String, SocioDemographic>()

    /**
     * Each status carries its string form as value.
     */
    enum class Status(val value: String) {
        SUCCESS("success"),
        NO_INFO("no_info"),
    }

    interface SocdemApi {
        @GET
        fun getSocdemData(@Header("Authorization") authorization: String, @Url url: String): Call<JsonObject>
    }

    fun saveSocdemData(socioDemographic: SocioDemographic, epgId: String) {
        // A later save for the same epgId replaces the earlier data.
        socdemDataByEpgId[epgId] = socioDemographic
    }

    /**
     * Expired or missing data gives an empty map.
     */
    fun getSocdemParamsByEpgId(epgId: String): Map<String, String> =
        socdemDataByEpgId[epgId]
            ?.takeIf { it.expiryDateTimestamp > System.currentTimeMillis() }
            ?.socdemProperties
            ?: emptyMap()

    /**
     * forceUpdate asks again even for the channel asked last time.
     */
    @Suppress("UNUSED_PARAMETER")
    internal suspend fun updateSocdemData(
        appContext: Context,
        socdem: Socdem,
        cxdApiUrl: String,
        forceUpdate: Boolean,
        retrofit: Retrofit,
        apiMustacheResolver: ApiMustacheResolver,
        epgId: String?,
        tracker: ValvoroStatisticTracker?,
    ) {
        // The reset comes before the delegation, so the delegate never sees the previous epgId.
        if (forceUpdate) socdemUpdateEpgId = null
        // The fully qualified name reaches the package-level function of the same name rather than
        // this member, and only six of the arguments are passed on.
        ru.welsavia.channelone.tv1player.providers.updateSocdemData(
            epgId, cxdApiUrl, tracker, apiMustacheResolver, retrofit, socdem,
        )
    }
}
