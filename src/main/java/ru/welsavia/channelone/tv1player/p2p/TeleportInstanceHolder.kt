/*
 * Builds one TeleportApi and the media3 data source factory on top of it only when none is cached,
 * and stores both in this object's fields. Later calls return the cached factory until release()
 * clears both fields. The builder installs callbacks that read segment URIs. They decide which
 * segments are accepted and whether one loads from the CDN, parse timeslot numbers, map track
 * paths to qualities, and pass segment stats to TrafficMonitor. notifyBuffering and setPeeringMode
 * forward to the cached API and do nothing while none exists.
 */
package ru.welsavia.channelone.tv1player.p2p

import android.content.Context
import android.net.Uri
import android.util.Log

import com.dorsaren.core.PeeringMode
import com.dorsaren.core.SegmentQuality
import com.dorsaren.core.SegmentSource
import com.dorsaren.core.SegmentType
import com.dorsaren.core.TeleportApi
import com.dorsaren.core.TeleportConfiguration
import com.dorsaren.media3.TeleportDataSourceFactory

import ru.welsavia.channelone.tv1player.p2p.model.ValvoroTeleportConfiguration
import ru.welsavia.channelone.tv1player.tracker.internal.TrafficMonitor
import ru.welsavia.channelone.tv1player.util.Loggi

internal object TeleportInstanceHolder {

    private var teleportApi: TeleportApi? = null
    private var teleportDataSourceFactory: TeleportDataSourceFactory? = null

    fun getTeleportDataSourceFactory(
        configuration: ValvoroTeleportConfiguration,
        videoBufferObserver: () -> Long,
        context: Context,
        teleportGlobalPeeringMode: PeeringMode? = null,
    ): TeleportDataSourceFactory {
        // A cached factory is returned as it is, so the configuration, observer, context and
        // global mode from later calls are ignored until release().
        val factory: TeleportDataSourceFactory = teleportDataSourceFactory
            ?: TeleportConfiguration.Builder(configuration.apiKey ?: "").apply {
                // videoBufferObserver is called again each time the library asks for the buffer
                // size, and each value is logged.
                setBufferSizeGetter {
                    val bufferSize = videoBufferObserver()
                    Loggi.log(Log.WARN, "P2P_2", bufferSize.toString())
                    bufferSize
                }

                // A segment is accepted when its full URI string contains any entry of
                // segmentTypes; an empty list accepts nothing.
                setSegmentAcceptor { uri: Uri ->
                    val accepted = configuration.segmentTypes.any { uri.toString().contains(it) }
                    accepted
                }

                setSegmentResolver { uri: Uri, _: SegmentType, _: SegmentQuality ->
                    // init segments are always loaded from the CDN
                    val fileName = uri.path?.substringAfterLast('/')
                    // For the path /live/init-v1.mp4 the file name is init-v1.mp4, so the segment
                    // comes from the CDN. A null path gives false, so that segment uses TELEPORT.
                    val isInit = fileName?.contains("init", ignoreCase = true) == true
                    if (isInit) SegmentSource.CDN else SegmentSource.TELEPORT
                }

                setTimeslotParser { uri: Uri ->
                    val name = uri.lastPathSegment ?: return@setTimeslotParser 0L
                    // Example: seg_1700_42.ts gives the base seg_1700_42 and the digit runs 1700
                    // and 42, so the timeslot is 42. A name without a dot is kept whole. A run too
                    // long for a Long parses to null, which gives 0.
                    val base = name.substringBeforeLast('.', name)
                    val last = Regex("\\d+").findAll(base)
                        .map { it.value }
                        .lastOrNull()
                    last?.toLongOrNull() ?: 0L
                }

                setQualityGetter { uri: Uri ->
                    val path = uri.path ?: return@setQualityGetter SegmentQuality.UNKNOWN
                    // The branches are checked in order and the first substring found sets the
                    // quality.
                    when {
                        path.contains("tracks-v1") -> SegmentQuality.Q240P
                        path.contains("tracks-v2") -> SegmentQuality.Q360P
                        path.contains("tracks-v3") -> SegmentQuality.Q480P
                        path.contains("tracks-v4") -> SegmentQuality.Q720P
                        path.contains("tracks-v5") -> SegmentQuality.Q1080P
                        else -> SegmentQuality.UNKNOWN
                    }
                }

                setSegmentTypeGetter { uri: Uri ->
                    val path = uri.path ?: return@setSegmentTypeGetter SegmentType.UNKNOWN
                    // Entries are checked in the map's iteration order, and the first key with a
                    // matching substring is returned.
                    configuration.segmentTypesV2.forEach { entry ->
                        if (entry.value.any { path.contains(it) }) {
                            return@setSegmentTypeGetter entry.key
                        }
                    }
                    return@setSegmentTypeGetter SegmentType.UNKNOWN
                }

                // Scheme, host and query are dropped, so only the path identifies a segment.
                setUrlCleaner { uri: Uri -> uri.path ?: "" }

                setSegmentStatListener { stat ->
                    Loggi.log(Log.INFO, "P2P_2", stat.result.mode.name)
                    // Exceptions from TrafficMonitor are caught and logged so they do not escape
                    // into the library's callback.
                    try {
                        TrafficMonitor.onTeleportTraffic(stat.result.sourceId, stat.result.size)
                    } catch (e: Exception) {
                        Loggi.log(Log.ERROR, "P2P_2", "Error in SegmentStatListener", e)
                    }
                }

                setTeleportConfiguredListener {
                    // The global mode captured from the call that built the API is applied once
                    // configuration completes.
                    if (teleportGlobalPeeringMode != null) {
                        teleportApi?.webViewFacade?.setPeeringMode(teleportGlobalPeeringMode)
                    }
                }

                if (!configuration.scriptUrl.isNullOrEmpty()) setScriptUrl(configuration.scriptUrl)
            }.build()
                .let { cfg ->
                    TeleportApi(context, cfg).let { api ->
                        teleportApi = api
                        TeleportDataSourceFactory(api)
                            .also {
                                teleportDataSourceFactory = it
                            }
                    }
                }

        return factory
    }

    fun notifyBuffering() {
        try {
            teleportApi?.buffering()
        } catch (e: Exception) {
            Loggi.log(Log.ERROR, "P2P_2", "Error calling buffering()", e)
        }
    }

    fun release() {
        // Both fields are cleared after the API is released, so the next
        // getTeleportDataSourceFactory call builds a new pair.
        teleportApi?.release()
        teleportDataSourceFactory = null
        teleportApi = null
    }

    fun setPeeringMode(peeringMode: PeeringMode) {
        teleportApi?.webViewFacade?.setPeeringMode(peeringMode)
    }
}
