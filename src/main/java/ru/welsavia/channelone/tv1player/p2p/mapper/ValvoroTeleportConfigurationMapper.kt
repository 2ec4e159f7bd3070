/*
 * Turns a possibly null teleport config entry into a ValvoroTeleportConfiguration, filling each
 * missing part from the defaults declared here. The API key is copied as is and segment types fall
 * back to file extensions. The V2 map comes from mapSegmentTypesV2. The script URL goes through
 * the resolver, so it stays null when either the URL or the resolver is absent.
 */
package ru.welsavia.channelone.tv1player.p2p.mapper

import com.dorsaren.core.SegmentType
import ru.welsavia.channelone.tv1player.api.entries.SegmentTypesV2
import ru.welsavia.channelone.tv1player.api.entries.TeleportConfigEntry
import ru.welsavia.channelone.tv1player.p2p.model.ValvoroTeleportConfiguration
import ru.welsavia.channelone.tv1player.tracker.internal.model.ApiMustacheResolver

internal object ValvoroTeleportConfigurationMapper {

    val DEFAULT_SEGMENT_TYPES: List<String> = listOf(
        ".ts", ".vtt", ".webvtt", ".mp3", ".aac",
        ".mp4", ".m4s", ".m4v", ".m4a", ".m4v-ttml"
    )

    // region V2 Defaults
    val DEFAULT_VIDEO_SEGMENTS = listOf("tracks-v")
    val DEFAULT_AUDIO_SEGMENTS = listOf("tracks-a")

    val DEFAULT_SEGMENT_TYPES_V2: Map<SegmentType, List<String>> = mapOf(
        SegmentType.AUDIO to DEFAULT_AUDIO_SEGMENTS,
        SegmentType.VIDEO to DEFAULT_VIDEO_SEGMENTS,
    )

    fun map(
        entry: TeleportConfigEntry?,
        resolver: ApiMustacheResolver? = null
    ): ValvoroTeleportConfiguration {
        return ValvoroTeleportConfiguration(
            apiKey = entry?.apiKey,
            segmentTypes = entry?.segmentTypes ?: DEFAULT_SEGMENT_TYPES,
            segmentTypesV2 = mapSegmentTypesV2(entry?.segmentTypesV2),
            scriptUrl = entry?.scriptUrl?.let { resolver?.createValidUrl(it) }
        )
    }

    fun mapSegmentTypesV2(
        entryV2: SegmentTypesV2?
    ): Map<SegmentType, List<String>> {
        // A null entry yields only AUDIO and VIDEO keys, while a present entry yields all five
        // keys, with empty lists for CAPTION, MIXED and OTHER when they are unset.
        if (entryV2 == null) return DEFAULT_SEGMENT_TYPES_V2

        return mapOf(
            SegmentType.VIDEO to (entryV2.videoSegmentTypes ?: DEFAULT_VIDEO_SEGMENTS),
            SegmentType.AUDIO to (entryV2.audioSegmentTypes ?: DEFAULT_AUDIO_SEGMENTS),
            SegmentType.CAPTION to (entryV2.captionSegmentTypes ?: emptyList()),
            SegmentType.MIXED to (entryV2.mixedSegmentTypes ?: emptyList()),
            SegmentType.OTHER to (entryV2.otherSegmentTypes ?: emptyList())
        )
    }
    // endregion
}
