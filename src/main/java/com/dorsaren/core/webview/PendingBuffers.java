/*
 * Keeps one SegmentBuffer per segment id. The buffer is created lazily on the first write and
 * handed out once through takeSegmentBuffer, which removes it. Both methods lock this object, so a
 * take cannot interleave with write's lookup and creation.
 */
package com.dorsaren.core.webview;

import com.dorsaren.core.SegmentId;
import com.dorsaren.core.webview.segment_buffer.ReadAbortException;
import com.dorsaren.core.webview.segment_buffer.SegmentBuffer;
import com.dorsaren.core.webview.segment_buffer.SegmentBufferFactory;

import java.util.HashMap;

import okio.BufferedSource;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PendingBuffers {
    @NotNull
    public final SegmentBufferFactory segmentBufferFactory;
    @NotNull
    public final HashMap<SegmentId, SegmentBuffer> buffers = new HashMap<>();

    public PendingBuffers(@NotNull SegmentBufferFactory segmentBufferFactory) {
        this.segmentBufferFactory = segmentBufferFactory;
    }

    @Nullable
    public final synchronized SegmentBuffer takeSegmentBuffer(@NotNull String segmentId) {
        // Returns null if nothing was written for this id or the buffer was already taken; a later
        // write then starts a fresh buffer.
        return buffers.remove(new SegmentId(segmentId));
    }

    public final synchronized void write(@NotNull String segmentId, @NotNull BufferedSource source) throws ReadAbortException {
        SegmentId id = new SegmentId(segmentId);
        SegmentBuffer segmentBuffer = buffers.get(id);
        if (segmentBuffer == null) {
            segmentBuffer = segmentBufferFactory.create(segmentId);
            buffers.put(id, segmentBuffer);
        }
        // The write runs while the lock is held, so a slow source blocks takes and writes for
        // every segment.
        segmentBuffer.write(source);
    }
}
