/*
 * The constant order is the wire format: UNKNOWN is 0, Q144P is 1, and so on up to Q4K at 7.
 */
package com.dorsaren.core

/**
 * Rendition of a segment; sent to JS as its ordinal, in the order of the engine's quality list
 * (the same order as com.dorsaren.sdk.model.Quality).
 */
enum class SegmentQuality {
    UNKNOWN,
    Q144P,
    Q240P,
    Q360P,
    Q480P,
    Q720P,
    Q1080P,
    Q4K,
}
