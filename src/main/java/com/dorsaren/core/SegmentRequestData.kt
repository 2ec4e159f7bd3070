package com.dorsaren.core

/**
 * Metadata about downloaded segment.
 */
data class SegmentRequestData(
    /**
     * URL to downloaded segment.
     */
    val url: String,
    /**
     * URI to downloaded segment.
     */
    val uri: String,
    /**
     * Quality of downloaded segment.
     */
    val quality: SegmentQuality,
    /**
     * Type of downloaded segment.
     */
    val type: SegmentType,
    /**
     * Duration.
     */
    val duration: Long,
    /**
     * Buffer size.
     */
    val bufferSize: Float,
    /**
     * Timeout.
     */
    val timeout: Long,
)
