/*
 * The codes are bit flags: MIXED's 3 is VIDEO's 1 OR AUDIO's 2.
 */
package com.dorsaren.core

/**
 * Kind of a segment; [code] is the flag sent to JS (MIXED is video and audio together).
 */
enum class SegmentType(val code: Int) {
    UNKNOWN(128),
    VIDEO(1),
    AUDIO(2),
    CAPTION(4),
    MIXED(3),
    OTHER(256),
}
