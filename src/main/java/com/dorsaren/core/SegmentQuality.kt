package com.dorsaren.core

/**
 * Rendition of a segment; sent to JS as its ordinal.
 */
enum class SegmentQuality {
    UNKNOWN,
    Q240P,
    Q360P,
    Q480P,
    Q720P,
    Q1080P,
}
