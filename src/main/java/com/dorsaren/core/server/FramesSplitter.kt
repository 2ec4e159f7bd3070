/*
 * Cuts a segment's byte stream into frames and passes each one to sendTo in order. A frame is a
 * 4-byte segment id, one flag byte and the data. Every frame except the last has a clear flag and
 * exactly 65536 data bytes. The last frame has the end flag and whatever bytes remain, which may
 * be none.
 */
package com.dorsaren.core.server

import com.dorsaren.core.SegmentId
import okio.Buffer
import okio.BufferedSource

class FramesSplitter {

    companion object {
        const val FRAME_DATA_SIZE = 65536
        const val META_LENGTH = 5 // segmentId + flag
    }

    suspend fun split(segmentId: SegmentId, source: BufferedSource, sendTo: suspend (BinaryData) -> Unit) {
        val segmentData = segmentId.toByteArray()
        val meta = FrameFlags.create(false).toByteArray()

        val frameSize = META_LENGTH + FRAME_DATA_SIZE
        val frameData = ByteArray(frameSize)
        // The header is written once, and later frames overwrite only the data part of frameData.
        System.arraycopy(segmentData, 0, frameData, 0, 4)
        System.arraycopy(meta, 0, frameData, 4, 1)

        val buffer = Buffer()
        val readBuffer = ByteArray(8192)
        val segmentDataBuffer = ByteArray(FRAME_DATA_SIZE)
        var length = source.read(readBuffer)

        if (length != -1) {
            buffer.write(readBuffer, 0, length)

            while (true) {
                // wait prior data into buffer
                if (buffer.size <= FRAME_DATA_SIZE) {
                    length = source.read(readBuffer).takeIf { it != -1 } ?: break // EOF
                    buffer.write(readBuffer, 0, length)
                } else {
                    buffer.readFully(segmentDataBuffer)
                    System.arraycopy(segmentDataBuffer, 0, frameData, META_LENGTH, FRAME_DATA_SIZE)
                    val data = BinaryData.Companion.INSTANCE.create(frameData)
                    sendTo(data)
                }
            }
        }

        val lastFrame = FrameFlags.create(true)
        val bytesLeft = buffer.readByteArray()

        val finalFrameData = segmentData + lastFrame.toByteArray() + bytesLeft

        buffer.clear()

        val finalFrame = BinaryData.ByteArrayBinaryData(finalFrameData)

        sendTo.invoke(finalFrame)
    }

}
