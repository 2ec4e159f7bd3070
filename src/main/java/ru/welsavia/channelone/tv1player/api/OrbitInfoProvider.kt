/*
 * Picks an Orbit from the player configuration and wraps its mapped info, live-stream source and
 * tracking data in an OrbitResult. getTimezone runs on the IO dispatcher and takes one of three
 * routes: query the timezone API and match the response against the configured orbits, match a
 * client-selected timezone when the partner app may change region, or use default data. Each
 * unmatched case and each exception caught on the API route ends in sendDefaultStreamData. HTTP
 * and malformed-JSON failures are also reported to the SecondaryApiErrorListener.
 */
package ru.welsavia.channelone.tv1player.api

import android.util.Log

import com.google.gson.stream.MalformedJsonException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import retrofit2.HttpException
import retrofit2.Retrofit

import ru.welsavia.channelone.tv1player.api.entries.TimezoneResponse
import ru.welsavia.channelone.tv1player.api.mappers.OrbitTrackingInfoMapper
import ru.welsavia.channelone.tv1player.api.model.LiveStreamApiDataSource
import ru.welsavia.channelone.tv1player.api.model.Orbit
import ru.welsavia.channelone.tv1player.api.model.OrbitTrackingData
import ru.welsavia.channelone.tv1player.player.LiveStreamApiDataSourceMapper
import ru.welsavia.channelone.tv1player.player.PlayerConfiguration
import ru.welsavia.channelone.tv1player.player.model.OrbitInfo
import ru.welsavia.channelone.tv1player.player.model.mapper.OrbitInfoMapper
import ru.welsavia.channelone.tv1player.util.HttpRequestException
import ru.welsavia.channelone.tv1player.util.Loggi

internal class OrbitInfoProvider(
    private val retrofit: Retrofit,
    private val playerConfiguration: PlayerConfiguration,
    private val secondaryApiErrorListener: SecondaryApiErrorListener
) {

    suspend fun getTimezone(): OrbitResult {
        return withContext(Dispatchers.IO) {
            // Both flags depend on abilityToChangeTargetRegionInPartnerApp with opposite signs, so
            // at most one is true. With that ability off, the API is called only if a URL and at
            // least one orbit are configured.
            val shouldCallOrbitApi =
                !playerConfiguration.abilityToChangeTargetRegionInPartnerApp &&
                        isOrbitConfigurationValid()
            val shouldAcceptClientSelectedTimezone =
                playerConfiguration.abilityToChangeTargetRegionInPartnerApp &&
                        playerConfiguration.clientSelectedTimezone != null
            when {
                shouldCallOrbitApi -> {
                    val api: TimezoneApi = retrofit.create(TimezoneApi::class.java)
                    // isOrbitConfigurationValid has already rejected a null URL, so this elvis
                    // mainly satisfies the nullable type.
                    val timezoneApiUrl = playerConfiguration.timezoneApiUrl
                        ?: return@withContext sendDefaultStreamData()

                    try {
                        val response = api.getTimezone(timezoneApiUrl)
                        val timezone = response?.result
                        // A null response, a null result or a result without data all get the
                        // default rather than an orbit.
                        if (timezone == null) {
                            sendDefaultStreamData()
                        } else {
                            if (timezone.hasData()) {
                                val currentOrbit = findCurrentOrbit(timezone)
                                sendOrbit(currentOrbit)
                            } else {
                                sendDefaultStreamData()
                            }
                        }
                    } catch (e: Exception) {
                        // Only these two types are logged and reported; any other exception skips
                        // this block and still falls back to defaults below.
                        when (e) {
                            is HttpException -> {
                                Loggi.log(Log.WARN, "TIMEZONE_API_ERROR response is not valid", timezoneApiUrl)
                                val error = HttpRequestException(e.code())
                                secondaryApiErrorListener.onRequestHttpErrorCode(
                                    e.code(),
                                    timezoneApiUrl,
                                    error
                                )
                            }

                            is MalformedJsonException -> {
                                Loggi.e("TIMEZONE_API_ERROR data parse error", e)
                                secondaryApiErrorListener.onParseResponseError(
                                    timezoneApiUrl,
                                    e
                                )
                            }
                        }
                        sendDefaultStreamData()
                    }
                }

                shouldAcceptClientSelectedTimezone -> {
                    // The first orbit whose timezones contain the selected one wins; no match
                    // gives null, which sendOrbit turns into default data.
                    val orbit = playerConfiguration.clientSelectedTimezone?.let { selectedTimezone ->
                        playerConfiguration.orbits.firstOrNull { selectedTimezone in it.timezones }
                    }
                    sendOrbit(orbit)
                }

                else -> sendDefaultStreamData()
            }
        }
    }

    /**
     * Matching is tiered: geoNameId first, then region ISO code, then timezone name. Within a tier
     * the first orbit in configuration order wins, so an orbit matched by geoNameId beats an
     * earlier one matched only by timezone.
     */
    private fun findCurrentOrbit(timeZone: TimezoneResponse?): Orbit? {
        return timeZone?.let { nnTimeZone ->
            playerConfiguration.orbits.firstOrNull {
                nnTimeZone.geoNameId in it.geoNameIds
            } ?: playerConfiguration.orbits.firstOrNull {
                nnTimeZone.regionIsoCode in it.regionIsoCode
            } ?: playerConfiguration.orbits.firstOrNull {
                nnTimeZone.timezone in it.timezones
            }
        }
    }

    /**
     * Builds all three parts of the result from the same orbit so info, stream source and tracking
     * stay consistent.
     */
    private fun sendCustomStreamData(orbit: Orbit): OrbitResult {
        return OrbitResult(
            orbitInfo = OrbitInfoMapper.INSTANCE.map(orbit),
            liveStreamApiDataSource = LiveStreamApiDataSourceMapper.mapFromOrbit(playerConfiguration, orbit),
            orbitTrackingData = OrbitTrackingInfoMapper.map(orbit)
        )
    }

    /**
     * Uses the configured default timezone, the stream source from the player config and empty
     * tracking data.
     */
    private fun sendDefaultStreamData(): OrbitResult {
        return OrbitResult(
            orbitInfo = OrbitInfo.createOrbitInfoFromTimeZone(
                timezone = playerConfiguration.defaultTimezone
            ),
            liveStreamApiDataSource = LiveStreamApiDataSourceMapper.mapFromPlayerConfig(playerConfiguration),
            orbitTrackingData = OrbitTrackingData.createEmptyOrbitTrackingData()
        )
    }

    private fun sendOrbit(orbit: Orbit?): OrbitResult {
        return if (orbit != null) {
            sendCustomStreamData(orbit)
        } else {
            sendDefaultStreamData()
        }
    }

    /**
     * Delegates directly to getTimezone and returns its result unchanged.
     */
    suspend fun setUpCurrentOrbit(): OrbitResult{
        return getTimezone()
    }

    /**
     * True only when the timezone URL is neither null nor empty and at least one orbit is
     * configured.
     */
    private fun isOrbitConfigurationValid(): Boolean {
        return !playerConfiguration.timezoneApiUrl.isNullOrEmpty()
                && playerConfiguration.orbits.isNotEmpty()
    }
}
