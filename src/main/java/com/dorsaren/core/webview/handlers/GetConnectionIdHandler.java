/*
 * Delivers the connection id the page sends back to the native code waiting for it. The untyped
 * entry point casts the payload to ConnectionIdParams, the type passed to the base class, and the
 * typed overload resumes the sender's stored continuation with the id.
 */
package com.dorsaren.core.webview.handlers;

import com.dorsaren.core.webview.messages.SendMessageContext;
import com.dorsaren.core.webview.messages.from_js.ConnectionIdParams;
import com.dorsaren.core.webview.messages.from_js.MessageParams;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Reflection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GetConnectionIdHandler extends BaseResolveHandler {
    public GetConnectionIdHandler() {
        super(Reflection.getOrCreateKotlinClass(ConnectionIdParams.class));
    }

    @Override
    public Object doHandle(SendMessageContext sendContext, MessageParams payload, Continuation continuation) {
        return doHandle(sendContext, ((ConnectionIdParams) payload).getConnectionId(), continuation);
    }

    @Nullable
    public Object doHandle(
        @NotNull SendMessageContext sendContext,
        @NotNull String connectionId,
        @NotNull Continuation<? super Unit> continuation
    ) {
        // Resumes whoever sent the original request; the handler has no result of its own to
        // return, hence Unit.
        sendContext.continuation.resumeWith(connectionId);
        return Unit.INSTANCE;
    }
}
