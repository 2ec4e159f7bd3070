/*
 * segmentId is the key that this dispatch uses to find the segment a message concerns.
 */
package com.dorsaren.core.webview.messages.from_js

/**
 * Params of a message about one segment; these go to the segments' own dispatch flow.
 */
interface SegmentParams : MessageParams {
    val segmentId: String
}
