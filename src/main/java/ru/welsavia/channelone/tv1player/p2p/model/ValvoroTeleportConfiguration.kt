package ru.welsavia.channelone.tv1player.p2p.model

import com.dorsaren.core.SegmentType

/**
 * Configuration for the Valvoro Teleport P2P engine.
 *
 * @param apiKey API key, if any.
 * @param segmentTypes List of segment type identifiers (file extensions by default).
 * @param segmentTypesV2 Segment type patterns grouped by segment type.
 * @param scriptUrl P2P script URL, if any.
 */
internal data class ValvoroTeleportConfiguration(
    val apiKey: String?,
    val segmentTypes: List<String>,
    val segmentTypesV2: Map<SegmentType, List<String>>,
    val scriptUrl: String?
)
