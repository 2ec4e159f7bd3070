/*
 * A byte buffer with blocking reads, guarded by a single monitor. write pulls chunks of up to 8192
 * bytes from the source and appends them, waking any waiting readers. writeError and close also
 * wake readers, so a blocked read fails instead of hanging. Each PlayerStream keeps its own
 * position over data, and reads never drain data, so getSource and size always see everything
 * written so far. Closing any player stream sets a flag that the next write chunk checks, which
 * ends the writer with ReadAbortException.
 */
package com.dorsaren.core.webview.segment_buffer

import com.dorsaren.core.webview.OnPlayerStreamCloseListener
import okio.Buffer
import okio.BufferedSource
import java.io.IOException
import java.io.InputStream

/**
 * The bytes of one segment, written once (from the CDN, a peer or the local socket) and read by the
 * player while they arrive: a read waits for more bytes until the write ends, fails or the buffer
 * closes. All bytes stay until [close], so [getSource] can hand the whole segment to peers.
 * When the player closes its stream, [onPlayerStreamCloseListener] hears whether it read the whole
 * segment, and later writes throw [ReadAbortException].
 */
class SyncSegmentBuffer(
    private val segmentId: String,
    private val onPlayerStreamCloseListener: OnPlayerStreamCloseListener,
) : SegmentBuffer {
    /**
     * This one monitor guards every field below; readers wait on it and writers notify it.
     */
    private val lock = Object()
    private val data = Buffer()
    /**
     * write sets this at the end of the source; a read with no unread bytes then returns -1
     * instead of waiting.
     */
    private var isWriteCompleted = false
    private var isClosed = false
    /**
     * Any PlayerStream close sets this, and it makes the next write chunk throw, so the load ends
     * early.
     */
    private var isPlayerClosed = false
    /**
     * Once this is set, every read fails with it as the cause, even when unread bytes remain,
     * because the check comes before the available-bytes test.
     */
    private var error: Exception? = null

    /**
     * Returns the total number of bytes appended. For example, a 20000-byte source that yields
     * full chunks is stored as 8192, 8192 and 3616 bytes, and the call returns 20000.
     */
    override fun write(source: BufferedSource): Long {
        var total = 0L
        while (true) {
            val chunk = Buffer()
            // The blocking source read happens before the lock is taken, so a slow source never
            // holds up readers.
            val read = source.read(chunk, CHUNK_SIZE)
            synchronized(lock) {
                // This is checked on every chunk, including the final end-of-source pass. An abort
                // therefore stops the load within one chunk and drops the chunk just read, and a
                // write that already reached the end still throws if the player closed first.
                if (isPlayerClosed || isClosed) throw ReadAbortException("Read of segment $segmentId aborted")
                if (read == -1L) {
                    isWriteCompleted = true
                } else {
                    data.writeAll(chunk)
                    total += read
                }
                // Wakes readers, either for the new bytes or for the end of data.
                lock.notifyAll()
            }
            // Returns outside the lock once the end of the source has been recorded.
            if (read == -1L) return total
        }
    }

    /**
     * Does not set isWriteCompleted; readers still fail because they check error first.
     */
    override fun writeError(error: Exception) {
        synchronized(lock) {
            this.error = error
            lock.notifyAll()
        }
    }

    /**
     * Hands out a copy, so a peer reading it moves neither data nor any player position.
     */
    override fun getSource(): BufferedSource = synchronized(lock) { data.copy() }

    override fun size(): Long = synchronized(lock) { data.size }

    override fun inputStream(): InputStream = PlayerStream()

    /**
     * Clears the bytes and wakes readers, which then throw; any later write chunk throws
     * ReadAbortException. The close listener is not called from here.
     */
    override fun close() {
        synchronized(lock) {
            isClosed = true
            data.clear()
            lock.notifyAll()
        }
    }

    /**
     * Each call to inputStream makes a new stream that starts at byte 0 with its own position.
     */
    private inner class PlayerStream : InputStream() {
        private var position = 0L
        private var isStreamClosed = false

        /**
         * Reads a single byte through the array read and masks it to 0..255, so a byte of 0xFF is
         * not mistaken for end of stream.
         */
        override fun read(): Int {
            val one = ByteArray(1)
            return if (read(one, 0, 1) == -1) -1 else one[0].toInt() and 0xff
        }

        override fun read(b: ByteArray, off: Int, len: Int): Int {
            // Follows the InputStream contract: a zero-length read returns 0 at once, even when
            // the stream is closed or failed.
            if (len == 0) return 0
            synchronized(lock) {
                // Loops because a wait can end without new bytes, so every condition is checked
                // again after each wake.
                while (true) {
                    if (isStreamClosed || isClosed) throw IOException("Segment $segmentId stream is closed")
                    error?.let { throw IOException("Segment $segmentId load failed", it) }
                    val available = data.size - position
                    if (available > 0) {
                        val part = Buffer()
                        // Copies without consuming data. For example, with data.size 10000,
                        // position 8192 and len 4096, it copies 1808 bytes.
                        data.copyTo(part, position, minOf(available, len.toLong()))
                        // position advances by count, the bytes actually placed in b, so any
                        // copied bytes left in part are read again on the next call.
                        val count = part.read(b, off, len)
                        position += count
                        return count
                    }
                    // End of stream comes only after the writer has finished and every byte has
                    // been read.
                    if (isWriteCompleted) return -1
                    // Releases the lock while waiting; write, writeError, close and a stream close
                    // all notify.
                    lock.wait()
                }
            }
        }

        /**
         * Clamped to Int.MAX_VALUE because the unread remainder is a Long.
         */
        override fun available(): Int = synchronized(lock) { (data.size - position).coerceAtMost(Int.MAX_VALUE.toLong()).toInt() }

        /**
         * A second close returns before touching any state or calling the listener.
         */
        override fun close() {
            val isNormal = synchronized(lock) {
                if (isStreamClosed) return
                isStreamClosed = true
                isPlayerClosed = true
                lock.notifyAll()
                // The close is normal only if the writer has finished and this stream reached the
                // end. For example, closing after reading 8192 of 10000 bytes reports false.
                isWriteCompleted && position == data.size
            }
            // The listener runs outside the lock, so other threads are not held up while it works.
            onPlayerStreamCloseListener.onPlayerStreamClose(segmentId, isNormal)
        }
    }

    private companion object {
        /**
         * Upper bound for each source read, and therefore for each chunk that write appends.
         */
        const val CHUNK_SIZE = 8192L
    }
}
