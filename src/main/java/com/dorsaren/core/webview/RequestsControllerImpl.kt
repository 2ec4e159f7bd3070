/*
 * Tracks segment requests as holders looked up by segment id, and decides when a new request
 * should bypass. A close from the player side or the JS side marks the holder, and it is dropped
 * only once canRemove() reports true. Lookups return the first holder whose id matches, so a
 * second put with the same id stays hidden behind the first. Most methods synchronize on the
 * instance, so the list is not changed during a lookup.
 */
package com.dorsaren.core.webview

import com.dorsaren.core.internal.RequestInternal
import com.dorsaren.core.webview.segment_buffer.SegmentBuffer

internal class RequestsControllerImpl(
    private val remoteConfig: RemoteConfig,
    private val onAbortSegmentListener: OnAbortSegmentListener
) : RequestsController {

    private val requests = ArrayList<SegmentRequestHolder>(4)

    @Synchronized
    override fun clear() {
        // Buffers are closed before the list is emptied, so no holder is dropped with an open
        // buffer.
        requests.forEach { it.segmentBuffer.close() }
        requests.clear()
    }

    @Synchronized
    override fun contains(segmentId: String): Boolean {
        return getRequestHolderBySegmentId(segmentId) != null
    }

    @Synchronized
    override fun get(segmentId: String): SegmentRequestHolder? {
        return getRequestHolderBySegmentId(segmentId)
    }

    @Synchronized
    override fun getRequestBuffer(segmentId: String): SegmentBuffer? {
        return getRequestHolderBySegmentId(segmentId)?.segmentBuffer
    }

    @Synchronized
    override fun getRequestHeaders(segmentId: String): Map<String, String> {
        return getRequestHolderBySegmentId(segmentId)
            ?.requestInternal
            ?.headers
            ?: emptyMap()
    }

    private fun getRequestHolderBySegmentId(segmentId: String): SegmentRequestHolder? {
        return requests.firstOrNull { it.segmentId == segmentId }
    }

    /**
     * @param isNormal
     * When false, the segment is also reported to [onAbortSegmentListener]
     */
    @Synchronized
    override fun onPlayerStreamClose(segmentId: String, isNormal: Boolean) {
        // With no matching holder, the method returns early and no abort is reported.
        val holder = getRequestHolderBySegmentId(segmentId) ?: return

        holder.onPlayerClose()

        if (holder.canRemove()) {
            requests.remove(holder)
        }

        // The abort is reported even if the holder stays because the JS side has not closed yet.
        if (!isNormal) {
            onAbortSegmentListener.onAbortSegment(segmentId)
        }
    }

    @Synchronized
    override fun onSegmentClose(segmentId: String) {
        val holder = getRequestHolderBySegmentId(segmentId) ?: return

        holder.onJsClose()

        if (holder.canRemove()) {
            requests.remove(holder)
        }
    }

    @Synchronized
    override fun put(holder: SegmentRequestHolder) {
        requests.add(holder)
    }

    override fun requestsCount(): Int = requests.size

    override fun shouldBypassRequest(request: RequestInternal): Boolean {
        return synchronized(this) {
            // Only holders whose player stream is still open count. Example: with a threshold of 2
            // and two open holders, 2 >= 2, so the request bypasses; once one player stream
            // closes, the count is 1 and new requests go through.
            requests.count { !it.isPlayerClosed } >= remoteConfig.bypassThreshold
        }
    }
}
