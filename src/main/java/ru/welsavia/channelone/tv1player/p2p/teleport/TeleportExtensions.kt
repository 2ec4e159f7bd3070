/*
 * Converts SDK statistics and enums into the app's p2p types, and maps the app's StatType back to
 * the SDK one. App types share simple names with the SDK imports, so they are written fully
 * qualified. Missing SDK values become UNKNOWN constants or empty Traffic objects.
 */
package ru.welsavia.channelone.tv1player.p2p.teleport

import com.dorsaren.sdk.events.Source
import com.dorsaren.sdk.model.PeeringMode
import com.dorsaren.sdk.model.StatType
import com.dorsaren.sdk.model.Stats
import com.dorsaren.sdk.model.stat.DownloadStatSegment
import com.dorsaren.sdk.model.stat.Traffic
import com.dorsaren.sdk.model.stat.UploadStatSegment
import ru.welsavia.channelone.tv1player.p2p.PeerToPeerStats
import ru.welsavia.channelone.tv1player.p2p.SegmentStat

fun UploadStatSegment.toSegmentStat(): SegmentStat {
    val segmentId = this.result.segmentId
    // Source and mode fall back to UNKNOWN when result or its field is null; for example a null
    // sourceId gives Source.UNKNOWN.
    val source = this.result?.sourceId?.toValvoroSource() ?: ru.welsavia.channelone.tv1player.p2p.Source.UNKNOWN
    val mode = this.result?.mode?.toValvoroPeeringMode() ?: ru.welsavia.channelone.tv1player.p2p.PeeringMode.UNKNOWN
    return SegmentStat(segmentId, source, mode)
}

fun DownloadStatSegment.toSegmentStat(): SegmentStat {
    val segmentId = this.result.segmentId
    val source = this.result?.sourceId?.toValvoroSource() ?: ru.welsavia.channelone.tv1player.p2p.Source.UNKNOWN
    val mode = this.result?.mode?.toValvoroPeeringMode() ?: ru.welsavia.channelone.tv1player.p2p.PeeringMode.UNKNOWN
    return SegmentStat(segmentId, source, mode)
}

private fun Source.toValvoroSource(): ru.welsavia.channelone.tv1player.p2p.Source {
    // The when has no else, so it must list every SDK Source value to compile.
    return when (this) {
        Source.PDN -> ru.welsavia.channelone.tv1player.p2p.Source.PDN
        Source.CDN -> ru.welsavia.channelone.tv1player.p2p.Source.CDN
    }
}

/**
 * Maps each of the four SDK modes to the app constant of the same name; it is public so
 * TeleportEventsImpl can use it.
 */
fun PeeringMode.toValvoroPeeringMode(): ru.welsavia.channelone.tv1player.p2p.PeeringMode {
    return when (this) {
        PeeringMode.OFF -> ru.welsavia.channelone.tv1player.p2p.PeeringMode.OFF
        PeeringMode.DOWNLOAD -> ru.welsavia.channelone.tv1player.p2p.PeeringMode.DOWNLOAD
        PeeringMode.UPLOAD -> ru.welsavia.channelone.tv1player.p2p.PeeringMode.UPLOAD
        PeeringMode.FULL -> ru.welsavia.channelone.tv1player.p2p.PeeringMode.FULL
    }
}

fun Stats.toValvoroStats(): PeerToPeerStats {
    val duration = this.duration
    // Each absent traffic block becomes an empty Traffic, so PeerToPeerStats gets three traffic
    // objects even from a partial report.
    val cdnTraffic = this.cdn?.toValvoroTraffic() ?: ru.welsavia.channelone.tv1player.p2p.Traffic.createEmptyObject()
    val pdnTraffic = this.pdn?.toValvoroTraffic() ?: ru.welsavia.channelone.tv1player.p2p.Traffic.createEmptyObject()
    val upload = this.upload?.toValvoroTraffic() ?: ru.welsavia.channelone.tv1player.p2p.Traffic.createEmptyObject()
    return PeerToPeerStats(duration, cdnTraffic, pdnTraffic, upload)
}

/**
 * Copies size, count, time and speed one to one, with no unit conversion.
 */
fun Traffic.toValvoroTraffic(): ru.welsavia.channelone.tv1player.p2p.Traffic {
    return ru.welsavia.channelone.tv1player.p2p.Traffic(
        size = this.size,
        count = this.count,
        time = this.time,
        speed = this.speed
    )
}

/**
 * Runs opposite to the other mappings: takes the app's StatType and returns the SDK constant of
 * the same name.
 */
fun getStatTypeByValvoroStatType(valvoroStatType: ru.welsavia.channelone.tv1player.p2p.StatType): StatType {
    return when (valvoroStatType) {
        ru.welsavia.channelone.tv1player.p2p.StatType.FULL -> StatType.FULL
        ru.welsavia.channelone.tv1player.p2p.StatType.FROM_LAST_CHECKPOINT -> StatType.FROM_LAST_CHECKPOINT
    }
}
