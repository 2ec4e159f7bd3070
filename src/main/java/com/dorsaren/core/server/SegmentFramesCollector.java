/*
 * Reassembles segments that arrive as several binary frames. Each frame starts with a segment id
 * and a flags byte, followed by payload. collectInternal appends the payload to a per-id Buffer
 * and, on the frame flagged last, hands the whole segment to the SegmentBuffer that
 * RequestsController returns for that id, or to PendingBuffers when there is none. collect wraps
 * this, always closing the frame and logging failures instead of throwing them.
 */
package com.dorsaren.core.server;

import com.dorsaren.core.SegmentId;
import com.dorsaren.core.utils.ExtensionsKt;
import com.dorsaren.core.utils.Log;
import com.dorsaren.core.webview.PendingBuffers;
import com.dorsaren.core.webview.RequestsController;
import com.dorsaren.core.webview.segment_buffer.ReadAbortException;
import com.dorsaren.core.webview.segment_buffer.SegmentBuffer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import kotlin.io.CloseableKt;

import okio.Buffer;
import okio.BufferedSource;

import org.jetbrains.annotations.NotNull;

public final class SegmentFramesCollector {
    @NotNull
    public final RequestsController requestsController;
    @NotNull
    public final PendingBuffers pendingBuffers;
    /**
     * Partial segments by id; an entry lives from a segment's first frame until its last frame is
     * pushed.
     */
    @NotNull
    public final HashMap<SegmentId, Buffer> segmentsData;

    public SegmentFramesCollector(@NotNull RequestsController requestsController, @NotNull PendingBuffers pendingBuffers) {
        this.requestsController = requestsController;
        this.pendingBuffers = pendingBuffers;
        this.segmentsData = new HashMap<>();
    }

    public final void collect(@NotNull BinaryData data) {
        try {
            Throwable cause = null;

            try {
                this.collectInternal(data);
            } catch (Throwable e) {
                cause = e;
                throw e;
            } finally {
                // Closes data whether collection succeeded or not; a close error is added to the
                // original failure rather than replacing it.
                CloseableKt.closeFinally(data, cause);
            }
        } catch (Exception e) {
            // Only Exceptions are logged and swallowed here; Errors still propagate to the caller.
            android.util.Log.e("TLPRT_ANDRD", Log.INSTANCE.getName(new Throwable()) + ' ' + ExtensionsKt.detailedMessage(e));
        }

    }

    /**
     * Synchronized because the HashMap and the per-segment buffers are shared between callers;
     * this also keeps frames of one segment appended in call order.
     */
    public final synchronized void collectInternal(BinaryData data) throws IOException {
        BufferedSource source = data.getSource();
        // Reads exactly SEGMENT_ID_BYTES_COUNT bytes and turns them into a hex string; a frame
        // shorter than that, or missing the flags byte, throws EOFException, which collect logs.
        String segmentId = SegmentId.Companion.byteArrayToHexString(source.readByteArray(SegmentId.SEGMENT_ID_BYTES_COUNT), SegmentId.SEGMENT_ID_BYTES_COUNT);
        FrameFlags frameFlags = new FrameFlags(source.readByte());
        Map<SegmentId, Buffer> segmentsData = this.segmentsData;
        SegmentId id = new SegmentId(segmentId);
        Buffer segmentData = segmentsData.get(id);
        if (segmentData == null) {
            segmentData = new Buffer();
            segmentsData.put(id, segmentData);
        }

        Buffer buffer = segmentData;
        // writeAll drains the rest of the frame; e.g. a frame made of the id bytes, one flags byte
        // and 100 further bytes appends 100 bytes.
        buffer.writeAll(source);
        if (frameFlags.isLastFrame()) {
            try {
                // Removal in finally drops the entry even when pushing throws, so later frames
                // with the same id start a new buffer; it finds the entry through SegmentId
                // equality, since a new SegmentId is built here.
                this.pushSegmentData(segmentId, buffer);
            } finally {
                this.segmentsData.remove(new SegmentId(segmentId));
            }
        }

    }

    public final void pushSegmentData(String segmentId, Buffer buffer) throws ReadAbortException {
        SegmentBuffer requestBuffer = this.requestsController.getRequestBuffer(segmentId);
        if (requestBuffer == null) {
            // With no SegmentBuffer for this id, the assembled bytes go to PendingBuffers instead.
            this.pendingBuffers.write(segmentId, buffer);
        } else {
            requestBuffer.write(buffer);
        }

    }
}
