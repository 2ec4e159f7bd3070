/*
 * Pairs a suspended request with segment bytes that arrive separately, and keeps a copy of each
 * segment in SegmentsStorage. getResponse registers a holder and waits on its one-slot channel.
 * openSegment attaches a segment id to the holder whose request URI matches. writeSegmentData or
 * writeSegmentDataQuiet then drains a source into a buffer, stores a copy and sends a 200 response
 * through that channel, which resumes the waiting caller. The holder list is guarded by this
 * object's monitor, so the calls must come in that order: a write for an id that no holder carries
 * throws.
 */
package com.dorsaren.core.webview

import android.net.Uri

import androidx.annotation.WorkerThread

import com.dorsaren.core.internal.RequestInternal
import com.dorsaren.core.internal.ResponseInternal
import com.dorsaren.core.utils.Log

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.first

import okio.Buffer
import okio.BufferedSource

class SegmentsRequestsFacade(
    private val scope: CoroutineScope,
    private val storage: SegmentsStorage
) {

    /**
     * Holders waiting for data; read and changed only under this object's lock.
     */
    private val segments = mutableListOf<SegmentHolder>()

    @WorkerThread
    suspend fun getResponse(request: RequestInternal): ResponseInternal {
        // The id is filled in later by openSegment, which replaces this holder with a copy that
        // shares the same channel.
        val holderData = SegmentHolder(
            requestInternal = request,
            segmentId = "",
            responseChannel = Channel(1)
        )
        synchronized(this) {
            segments.add(holderData)
        }
        // Suspends until one response is sent; first() then stops collecting, which cancels the
        // consumed channel. If release closes the channel first, first() throws
        // NoSuchElementException.
        return holderData.responseChannel.consumeAsFlow().first()
    }

    @WorkerThread
    fun openSegment(uri: Uri, segmentId: String) {
        Log.d("open segment segmentId: $segmentId uri: $uri")
        synchronized(this) {
            // Only the first holder with an equal URI gets the id; with no match the call does
            // nothing.
            val holder =
                segments.firstOrNull { it.requestInternal.uri == uri } ?: return
            segments.remove(holder)
            segments.add(holder.copy(segmentId = segmentId))
        }
    }

    @WorkerThread
    fun getRequestBySegmentId(segmentId: String): RequestInternal? {
        Log.d("get request by segmentId: $segmentId")
        return getHolderBySegmentId(segmentId)?.requestInternal
    }

    @WorkerThread
    fun writeSegmentData(
        startTimestamp: Long,
        segmentId: String,
        source: BufferedSource
    ): SegmentReadMetrics {
        // getHolderBySegmentId is @Synchronized on this, the same monitor as the synchronized
        // blocks, so the lookup cannot interleave with list changes.
        val holder = getHolderBySegmentId(segmentId)
        check(holder != null) { "No such segment request with segmentId: $segmentId" }
        val segmentMetricsContext = SegmentLoadMetricsContext()
        segmentMetricsContext.onInitRead(startTimestamp)

        val segmentBuffer = okio.Buffer()
        var total = 0
        var first = true
        // Reads in 4096-byte chunks, so first-byte time is taken after the first non-empty chunk
        // rather than after the whole body.
        val buffer = ByteArray(4096)
        while (true) {
            val read = source.read(buffer)
            if (read > 0) {
                segmentBuffer.write(buffer, 0, read)
                total += read
                if (first) {
                    first = false
                    segmentMetricsContext.onFirstBytes()
                }
            }
            // A read of 0 just loops again; only -1 (end of source) ends reading.
            if (read == -1) {
                break
            }
        }
        segmentMetricsContext.onLoadingEnd(total.toLong())
        // Storage gets its own copy, so reading the response stream does not drain the stored
        // data.
        storage.putData(segmentId, segmentBuffer.copy())
        // The channel holds one response, so trySend succeeds even if getResponse is not yet
        // waiting; the response is kept until it is received.
        holder.responseChannel.trySend(
            ResponseInternal(
                code = 200,
                uri = holder.requestInternal.uri,
                stream = segmentBuffer.inputStream(),
                contentLength = total,
                headers = emptyMap()
            )
        )
        return segmentMetricsContext.getStat()
    }

    @WorkerThread
    fun writeSegmentDataQuiet(
        segmentId: String,
        source: BufferedSource
    ) {
        val holder = getHolderBySegmentId(segmentId)
        // Unlike writeSegmentData, a missing holder throws IllegalArgumentException here and no
        // timings are recorded.
        require(holder != null) { "No such segment request with segmentId: $segmentId" }
        val buffer = okio.Buffer()
        buffer.writeAll(source)
        storage.putData(segmentId, buffer.copy())
        holder.responseChannel.trySend(
            ResponseInternal(
                code = 200,
                uri = holder.requestInternal.uri,
                stream = buffer.inputStream(),
                contentLength = buffer.size.toInt(),
                headers = emptyMap()
            )
        )
    }

    /**
     * Drops every holder with this id but does not close its channel.
     */
    fun removeRequest(segmentId: String) {
        synchronized(this) {
            segments.removeAll(RemoveRequestPredicate(segmentId))
        }
    }

    fun release() {
        synchronized(this) {
            // Closing lets any getResponse still waiting stop instead of suspending forever.
            segments.forEach { it.responseChannel.close() }
            segments.clear()
        }
    }

    @Synchronized
    private fun getHolderBySegmentId(id: String): SegmentHolder? {
        for (holder in segments) {
            if (holder.segmentId == id) {
                return holder
            }
        }
        return null
    }

    data class SegmentReadMetrics(
        var size: Long,
        val ttfb: Long,
        val ttlb: Long
    )

    class SegmentLoadMetricsContext {

        private var startTimestamp: Long = 0
        private var firstBytesTimestamp: Long = 0
        private var size = 0L
        private var lastByteTimeStamp: Long = 0

        fun onInitRead(startTimeStamp: Long) {
            this.startTimestamp = startTimeStamp
        }

        fun onFirstBytes() {
            this.firstBytesTimestamp = System.currentTimeMillis()
        }

        fun onLoadingEnd(size: Long) {
            this.size = size
            this.lastByteTimeStamp = System.currentTimeMillis()
        }

        /**
         * [startTimestamp], [firstBytesTimestamp], [lastByteTimeStamp] - in milliseconds from epoch
         *
         * @return ttfb and ttlb as a difference between start timestamp and time when first bytes
         * written and all received
         */
        fun getStat(): SegmentReadMetrics {
            return SegmentReadMetrics(
                size = size,
                ttfb = firstBytesTimestamp - startTimestamp,
                ttlb = lastByteTimeStamp - startTimestamp
            )
        }
    }

    /**
     * Matches holders by segment id for removeAll.
     */
    private class RemoveRequestPredicate(
        private val segmentId: String
    ) : (SegmentHolder) -> Boolean {

        override fun invoke(holder: SegmentHolder): Boolean {
            return holder.segmentId == this.segmentId
        }
    }

    data class SegmentHolder(
        val requestInternal: RequestInternal,
        val segmentId: String,
        val responseChannel: Channel<ResponseInternal>
    )
}
