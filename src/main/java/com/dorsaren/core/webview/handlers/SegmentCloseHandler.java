/*
 * Handles a segment-close message by telling the requests controller that the segment closed, then
 * replying at once to the same request id with an empty JSON object.
 */
package com.dorsaren.core.webview.handlers;

import com.dorsaren.core.webview.EmptyJson;
import com.dorsaren.core.webview.RequestsController;
import com.dorsaren.core.webview.messages.from_js.SegmentCloseParams;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Reflection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SegmentCloseHandler extends BaseHandler<SegmentCloseParams> {
    @NotNull
    public final RequestsController requestsController;

    public SegmentCloseHandler(@NotNull RequestsController requestsController) {
        super(Reflection.getOrCreateKotlinClass(SegmentCloseParams.class));
        this.requestsController = requestsController;
    }

    @Nullable
    @Override
    public Object doHandle(@NotNull String method, @NotNull String requestId, @NotNull SegmentCloseParams params, @NotNull Continuation<? super HandlerResult> completion) {
        String segmentId = params.getSegmentId();
        this.requestsController.onSegmentClose(segmentId);
        // The reply is built only after onSegmentClose returns, so an exception thrown there means
        // no reply is built.
        return syncResult(requestId, EmptyJson.INSTANCE);
    }
}
