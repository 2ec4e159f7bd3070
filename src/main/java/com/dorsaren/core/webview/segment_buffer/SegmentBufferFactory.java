/*
 * Builds a buffer for each segment id and hands every buffer the listener given to this factory.
 * create is the public entry point; it delegates construction to getBufferRelease and adds a
 * debug-only trace. The TimeMilestoneMeasurer is kept as a field, but buffer construction does not
 * pass it on.
 */
package com.dorsaren.core.webview.segment_buffer;

import com.dorsaren.core.metrics.TimeMilestoneMeasurer;
import com.dorsaren.core.utils.Log;
import com.dorsaren.core.webview.OnPlayerStreamCloseListener;

import org.jetbrains.annotations.NotNull;

public final class SegmentBufferFactory {
    @NotNull
    public final OnPlayerStreamCloseListener onBufferCloseListener;
    @NotNull
    public final TimeMilestoneMeasurer timeMilestoneMeasurer;

    public SegmentBufferFactory(@NotNull OnPlayerStreamCloseListener onBufferCloseListener, @NotNull TimeMilestoneMeasurer timeMilestoneMeasurer) {
        this.onBufferCloseListener = onBufferCloseListener;
        this.timeMilestoneMeasurer = timeMilestoneMeasurer;
    }

    @NotNull
    public final SegmentBuffer create(@NotNull String segmentId) {
        // Every buffer from here is a SyncSegmentBuffer that shares this factory's
        // onBufferCloseListener.
        SegmentBuffer streamBuffer = getBufferRelease(segmentId);
        // debug trace: the message is composed but not written out in this build
        if (Log.INSTANCE.isDebugEnabled()) {
            Log.INSTANCE.getName(new Throwable());
            new StringBuilder("create buffer. SegmentId:").append(segmentId).append(" type:SyncSegmentBuffer");
            Thread.currentThread().getName();
        }
        return streamBuffer;
    }

    public final SegmentBuffer getBufferRelease(String segmentId) {
        // Nothing is cached, so two calls with the same id give two separate buffers.
        return new SyncSegmentBuffer(segmentId, this.onBufferCloseListener);
    }
}
