/*
 * Tracks one segment request and its buffer until both the JS side and the player side have closed
 * it. Whichever close arrives second closes the buffer, and canRemove becomes true only then.
 * Equality and hashing use segmentId alone, so holders with the same id count as duplicates in
 * sets and maps.
 */
package com.dorsaren.core.webview

import com.dorsaren.core.internal.RequestInternal
import com.dorsaren.core.webview.segment_buffer.SegmentBuffer

data class SegmentRequestHolder(
    val requestInternal: RequestInternal,
    val segmentId: String,
    val segmentBuffer: SegmentBuffer
) {

    // The buffer is closed once both the JS side and the player side have closed.
    fun onJsClose() {
        if (isPlayerClosed) {
            segmentBuffer.close()
        }
        isJsClosed = true
    }

    fun onPlayerClose() {
        if (isJsClosed) {
            segmentBuffer.close()
        }
        isPlayerClosed = true
    }

    var isPlayerClosed = false
        private set
    private var isJsClosed = false

    fun canRemove() = isPlayerClosed && isJsClosed

    override fun equals(other: Any?): Boolean {
        return other is SegmentRequestHolder && (this === other || segmentId == other.segmentId)
    }

    override fun hashCode(): Int {
        return segmentId.hashCode()
    }
}
