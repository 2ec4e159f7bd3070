/*
 * Sends one analytics GET request per event to a statistics server, with query parameters built
 * from the session, device, video and watch type, plus extra fields for advert events. The server
 * host is fixed per process, and the session id and player string are fixed per instance, so every
 * request from one instance shares them. Request errors are caught and dropped, and the advert
 * values are then logged whether or not the request succeeded.
 */
package ru.obsavel.android.tv.loader.statistic

import android.content.Context
import android.os.Build
import android.util.Log
import dagger.hilt.android.qualifiers.ApplicationContext
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import java.nio.charset.MalformedInputException
import java.util.UUID
import javax.inject.Inject
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.obsavel.android.dao.SettingsRepository
import ru.obsavel.android.dao.api.DeviceId
import ru.obsavel.android.dao.model.Video
import ru.obsavel.android.player.core.statistics.AnalyticEvent
import ru.obsavel.android.player.core.statistics.WatchType
import ru.obsavel.android.util.AndroidUtils

class AnalyticalStatisticApi
@Inject
constructor(
    @ApplicationContext context: Context,
    val httpClient: HttpClient,
    val deviceId: DeviceId,
    val settingsRepository: SettingsRepository,
) {
    // Generated once per instance, so all events sent through the same instance carry the same
    // session id.
    private val sessionId = UUID.randomUUID().toString()
    // A null version name becomes an empty string, which then appears in both the version
    // parameter and the player string.
    private val versionApp = AndroidUtils.getAppVersionName(context) ?: ""
    private val player = "smarttv/androidtv ${Build.MANUFACTURER} $versionApp"

    suspend fun send(
        screenName: String,
        video: Video?,
        event: AnalyticEvent,
        watchType: WatchType,
    ) {
        // Joins the session id and device id with two fixed zero fields, giving
        // "<session>:<device>:0:0".
        val sid = "$sessionId:${deviceId.value}:0:0"
        // With no video the id part is "0", so a null video with typeId 2 gives "0:2".
        val cid = "${video?.id ?: "0"}:${watchType.typeId}"
        // The upper bound is exclusive, so the value is a four-digit number from 1000 to 9999.
        val rnd = Random.nextInt(1000, 10000).toString()

        // Exceptions from the request are caught below, so request failures never reach the
        // caller.
        try {
            withContext(Dispatchers.IO) {
                httpClient.get(BASE_URL) {
                    parameter("ctype", watchType.type)
                    parameter("sid", sid)
                    parameter("version", versionApp)
                    parameter("player", player)
                    parameter("location", screenName)
                    parameter("cid", cid)
                    parameter("rnd", rnd)
                    parameter("time", event.time)
                    parameter("event", event.name)

                    // AdvertBlockEnd also sends adReqCount, while Advert sends only the position.
                    when (event) {
                        is AnalyticEvent.AdvertBlock -> {
                            parameter("adPosition", event.adPosition.type)
                            parameter("adCount", event.adCount)
                        }

                        is AnalyticEvent.AdvertBlockEnd -> {
                            parameter("adPosition", event.adPosition.type)
                            parameter("adCount", event.adCount)
                            parameter("adReqCount", event.adReqCount)
                        }

                        is AnalyticEvent.Advert -> {
                            parameter("adPosition", event.adPosition.type)
                        }

                        else -> {}
                    }
                }
            }
        } catch (error: MalformedInputException) {
            error.message
        } catch (error: NumberFormatException) {
            // ignored
        } catch (error: Exception) {
            error.message
        }

        // Runs after the try block, so it logs even when the request failed.
        when (event) {
            is AnalyticEvent.AdvertBlock -> {
                Log.d("ANALYTICAL_STATISTIC", "adCount ${event.adCount}")
            }

            is AnalyticEvent.AdvertBlockEnd -> {
                Log.d("ANALYTICAL_STATISTIC", "adReqCount ${event.adReqCount}")
            }

            is AnalyticEvent.Advert -> {
                Log.d("ANALYTICAL_STATISTIC", "adPosition ${event.adPosition.type}")
            }

            else -> {}
        }
    }

    companion object {
        // One of the statistic servers is picked once per process
        val randomServer = (1..4).random(Random)

        /**
         * randomServer is chosen once when the companion initialises, so the whole process uses
         * one host numbered 1 to 4.
         */
        val BASE_URL = "https://stat$randomServer.statistics.example/vod2/"
    }
}
