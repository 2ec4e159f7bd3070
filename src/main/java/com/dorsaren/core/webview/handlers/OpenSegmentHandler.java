/*
 * Answers a request to open a segment by giving the waiting caller either a failure or a streaming
 * response. If the requests controller already holds an entry for the segment id, the caller's
 * continuation is failed. Otherwise a segment buffer is obtained and wrapped in a response. The
 * buffer is then recorded with the original request before the caller is resumed. The requests
 * controller and pending-buffer store come in from outside, and this handler both reads and
 * changes them.
 */
package com.dorsaren.core.webview.handlers;

import com.dorsaren.core.internal.RequestInternal;
import com.dorsaren.core.internal.ResponseInternal;
import com.dorsaren.core.utils.Log;
import com.dorsaren.core.webview.PendingBuffers;
import com.dorsaren.core.webview.RequestsController;
import com.dorsaren.core.webview.SegmentRequestHolder;
import com.dorsaren.core.webview.messages.SendMessageContext;
import com.dorsaren.core.webview.params.SegmentOpenResolveResult;
import com.dorsaren.core.webview.segment_buffer.SegmentBuffer;
import com.dorsaren.core.webview.segment_buffer.SegmentBufferFactory;

import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Reflection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class OpenSegmentHandler extends BaseResolveHandler<SegmentOpenResolveResult> {
    @NotNull
    public final RequestsController requestHolder;
    @NotNull
    public final PendingBuffers pendingBuffers;
    @NotNull
    public final SegmentBufferFactory segmentBufferFactory;

    public OpenSegmentHandler(@NotNull RequestsController requestHolder, @NotNull PendingBuffers pendingBuffers, @NotNull SegmentBufferFactory segmentBufferFactory) {
        super(Reflection.getOrCreateKotlinClass(SegmentOpenResolveResult.class));
        this.requestHolder = requestHolder;
        this.pendingBuffers = pendingBuffers;
        this.segmentBufferFactory = segmentBufferFactory;
    }

    @Nullable
    @Override
    public Object doHandle(@NotNull SendMessageContext context, @NotNull SegmentOpenResolveResult result, @NotNull Continuation<? super Unit> completion) {
        // считаем точно будет параметер open
        String segmentId;
        ResponseInternal response;
        // context.params must be an OpenSegmentParams; any other type makes this cast throw
        // ClassCastException before either store is touched.
        OpenSegmentParams params = (OpenSegmentParams) context.params;
        // ставим ответ с 200 и отдаем поток буфера сегмента
        segmentId = result.getSegmentId();
        // A duplicate id is refused instead of overwriting the entry already held for it: the id
        // is logged and the caller is resumed with an IllegalStateException, and neither store
        // changes.
        if (this.requestHolder.contains(segmentId)) {
            Log.INSTANCE.log("TLPRT_ANDRD", android.util.Log.DEBUG, " ", "request holder already contains segmentId:" + segmentId);
            context.continuation.resumeWith(new Result.Failure(new IllegalStateException("Already has request with segmentId:" + segmentId)));
        } else {
            SegmentBuffer taken = this.pendingBuffers.takeSegmentBuffer(segmentId);
            // A buffer already waiting under this id is preferred; the factory is called only when
            // takeSegmentBuffer returns null.
            SegmentBuffer segmentBuffer = taken == null ? this.segmentBufferFactory.create(segmentId) : taken;
            // No length is given and the header map is empty, so the response carries the status,
            // the request URI and the buffer's stream.
            response = new ResponseInternal(
                    200,
                    params.request.getUri(),
                    "",
                    segmentBuffer.inputStream(),
                    ResponseInternal.LENGTH_UNSET,
                    java.util.Collections.emptyMap());
            // The holder is stored before the caller is resumed, so the record already exists when
            // the response is delivered.
            requestHolder.put(new SegmentRequestHolder(params.request, segmentId, segmentBuffer));
            context.continuation.resumeWith(response);
        }
        // The outcome goes to context.continuation in both branches; this return value says
        // nothing about it.
        return Unit.INSTANCE;
    }

    public static final class OpenSegmentParams {
        @NotNull
        public final RequestInternal request;

        public OpenSegmentParams(@NotNull RequestInternal request) {
            this.request = request;
        }

        @NotNull
        public final RequestInternal getRequest() {
            return this.request;
        }
    }
}
