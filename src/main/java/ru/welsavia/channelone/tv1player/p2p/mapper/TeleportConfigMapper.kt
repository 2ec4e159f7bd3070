/*
 * Turns an optional API entry into a TeleportConfig, using built-in defaults wherever the entry or
 * one of its lists is null; the script URL survives only when a resolver is passed.
 */
package ru.welsavia.channelone.tv1player.p2p.mapper

import com.dorsaren.core.SegmentType
import ru.welsavia.channelone.tv1player.api.entries.SegmentTypesV2
import ru.welsavia.channelone.tv1player.api.entries.TeleportConfigEntry
import ru.welsavia.channelone.tv1player.p2p.model.TeleportConfig
import ru.welsavia.channelone.tv1player.tracker.internal.model.ApiMustacheResolver

object TeleportConfigMapper {

    private val DEFAULT_SEGMENT_TYPES = listOf(
        ".ts", ".vtt", ".webvtt", ".mp3", ".aac", ".mp4", ".m4s", ".m4v", ".m4a", ".m4v-ttml",
    )

    private val DEFAULT_VIDEO_SEGMENTS = listOf("tracks-v")
    private val DEFAULT_AUDIO_SEGMENTS = listOf("tracks-a")

    private val DEFAULT_SEGMENT_TYPES_V2 = mapOf(
        SegmentType.AUDIO to DEFAULT_AUDIO_SEGMENTS,
        SegmentType.VIDEO to DEFAULT_VIDEO_SEGMENTS,
    )

    /**
     * A null entry yields a null apiKey and scriptUrl plus the default lists, and a null resolver
     * makes scriptUrl null even when the entry carries one.
     */
    fun map(entry: TeleportConfigEntry?, resolver: ApiMustacheResolver? = null): TeleportConfig {
        return TeleportConfig(
            apiKey = entry?.apiKey,
            segmentTypes = entry?.segmentTypes ?: DEFAULT_SEGMENT_TYPES,
            segmentTypesV2 = mapSegmentTypesV2(entry?.segmentTypesV2),
            scriptUrl = entry?.scriptUrl?.let { resolver?.createValidUrl(it) },
        )
    }

    /**
     * A null input gives only the AUDIO and VIDEO keys, while a non-null one always gives all five
     * keys, with empty lists for caption, mixed and other when unset.
     */
    private fun mapSegmentTypesV2(v: SegmentTypesV2?): Map<SegmentType, List<String>> {
        if (v == null) {
            return DEFAULT_SEGMENT_TYPES_V2
        }

        return mapOf(
            SegmentType.VIDEO to (v.videoSegmentTypes ?: DEFAULT_VIDEO_SEGMENTS),
            SegmentType.AUDIO to (v.audioSegmentTypes ?: DEFAULT_AUDIO_SEGMENTS),
            SegmentType.CAPTION to (v.captionSegmentTypes ?: emptyList()),
            SegmentType.MIXED to (v.mixedSegmentTypes ?: emptyList()),
            SegmentType.OTHER to (v.otherSegmentTypes ?: emptyList()),
        )
    }
}
