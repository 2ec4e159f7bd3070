/*
 * Reports live-playback statistics as a GET whose query carries the arguments of send, the device
 * id and a user-agent string. The host is picked at random once, when the companion object is
 * initialised, so every instance in the process shares it. The request runs on the IO dispatcher,
 * and caught exceptions end send quietly.
 */
package ru.obsavel.android.tv.loader.statistic

import android.content.Context
import android.os.Build
import dagger.hilt.android.qualifiers.ApplicationContext
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import javax.inject.Inject
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.obsavel.android.dao.api.BaseKtorClient
import ru.obsavel.android.dao.api.DeviceId
import ru.obsavel.android.player.core.statistics.StatisticApi
import ru.obsavel.android.util.AndroidUtils

class RealTimeStatisticApi @Inject constructor(
    @ApplicationContext context: Context,
    private val httpClient: HttpClient,
    private val deviceId: DeviceId,
) : BaseKtorClient(), StatisticApi {

    /**
     * Built once per instance from the device manufacturer and the app version name read through
     * the application context, and sent as parameter f.
     */
    private val userAgent = "smarttv/androidtv ${Build.MANUFACTURER} ${AndroidUtils.getAppVersionName(context)}"

    override suspend fun send(
        buf: String,
        bitrate: Int,
        stime: Long,
        watchDuration: Long,
        allDuration: Long,
        cdn: String,
        cdns: String,
        cn: String,
        sw: String,
        error: String,
        st: String,
        tc: String,
        v: Int,
        p2p: Int,
        ct: String,
        dv: String,
        chnl: String,
        prov: String,
    ) {
        try {
            withContext(Dispatchers.IO) {
                httpClient.get("https://$baseUrl") {
                    parameter("v", v)
                    parameter("dv", dv)
                    parameter("prov", prov)
                    parameter("chnl", chnl)
                    parameter("id", deviceId.value)
                    parameter("tc", tc)
                    parameter("stime", stime)
                    parameter("f", userAgent)
                    parameter("ct", ct)
                    parameter("cn", cn)
                    parameter("st", st)
                    parameter("p2p", p2p)
                    // Some parameters use wire names that differ from the arguments: watchDuration
                    // goes as on, allDuration as up, error as err and bitrate as cbr.
                    parameter("on", watchDuration)
                    parameter("up", allDuration)
                    parameter("cdn", cdn)
                    parameter("buf", buf)
                    parameter("sw", sw)
                    parameter("cdns", cdns)
                    parameter("err", error)
                    parameter("cbr", bitrate)
                }
            }
        } catch (_: NumberFormatException) {
        } catch (e: Exception) {
            e.message
        }
        deviceId.value
    }

    companion object {
        /**
         * Draws 1, 2, 3 or 4 with equal chance, so a draw of 3 puts 3 right after stat-r in
         * baseUrl.
         */
        private val serverNumber = (1..4).random(Random)
        private val baseUrl = "stat-r$serverNumber.1internet.tv/live/"
    }
}
