/*
 * Wraps a SegmentBuffer and passes every call straight to the wrapped buffer, except inputStream,
 * whose stream is wrapped to record timing milestones keyed by the segment id. Reading the first
 * byte starts a read milestone for that stream and a read-write milestone shared by all streams
 * from this decorator. Reaching end of stream stops only the read milestone.
 */
package com.dorsaren.core.webview.segment_buffer

import com.dorsaren.core.metrics.TimeMilestoneMeasurer
import com.dorsaren.core.metrics.milestones.TimeMilestone
import java.io.InputStream
import okio.BufferedSource

class MeasureSegmentBufferDecorator(
    private val segmentId: String,
    private val realSegmentBuffer: SegmentBuffer,
    private val timeMilestoneMeasurer: TimeMilestoneMeasurer
) : SegmentBuffer {
    /**
     * There is one instance per decorator, so every stream it hands out starts the same milestone.
     */
    private val readWriteMilestone = SegmentReadWriteMileStone(segmentId)

    override fun getSource(): BufferedSource {
        return realSegmentBuffer.source
    }

    override fun inputStream(): InputStream {
        return MeasureInputStream(realSegmentBuffer.inputStream())
    }

    override fun write(source: BufferedSource): Long {
        return realSegmentBuffer.write(source)
    }

    override fun writeError(e: Exception) {
        realSegmentBuffer.writeError(e)
    }

    override fun close() {
        realSegmentBuffer.close()
    }

    override fun size(): Long {
        return realSegmentBuffer.size()
    }

    private inner class MeasureInputStream(private val inputStream: InputStream) : InputStream() {

        /**
         * Counts the bytes returned so far; while it is zero, a read starts both milestones.
         */
        @Volatile
        private var totalRead: Long = 0

        @Volatile
        var isCompleted = false
            private set

        private val milestone = SegmentReadMilestone(segmentId)

        override fun close() {
            inputStream.close()
        }

        /**
         * Only the single-byte read is overridden, so InputStream's inherited bulk reads also come
         * through here one byte at a time.
         */
        override fun read(): Int {
            if (totalRead == 0L) {
                timeMilestoneMeasurer.startMeasure(milestone)
                timeMilestoneMeasurer.startMeasure(readWriteMilestone)
            }
            val read = inputStream.read()
            // On an empty stream the first read both starts and stops the read milestone.
            if (read == -1) {
                this.isCompleted = true
                timeMilestoneMeasurer.stopMeasure(milestone)
            } else {
                totalRead++
            }
            return read
        }
    }

    private class SegmentReadMilestone(private val segmentId: String) : TimeMilestone {
        override fun getKey(): String = "$KEY.$segmentId"

        private companion object {
            const val KEY = "SegmentBuffer.Read"
        }
    }

    private class SegmentReadWriteMileStone(private val segmentId: String) : TimeMilestone {
        override fun getKey(): String = "$KEY:$segmentId"

        private companion object {
            const val KEY = "SegmentBuffer.ReadWrite.Difference"
        }
    }
}
