/*
 * JsMessage that pairs a SendMessageContext with its own params. Method and request id are not
 * stored; they are read through context.message on every call, so they always equal those of the
 * message held in the context.
 */
package com.dorsaren.core.webview;

import com.dorsaren.core.webview.messages.SendMessageContext;
import com.dorsaren.core.webview.messages.from_js.MessageParams;

import org.jetbrains.annotations.NotNull;

public final class JsResolveMessage implements JsMessage {
    @NotNull
    public final SendMessageContext context;
    @NotNull
    public final MessageParams params;

    public JsResolveMessage(@NotNull SendMessageContext context, @NotNull MessageParams params) {
        this.context = context;
        this.params = params;
    }

    @NotNull
    public final SendMessageContext getContext() {
        return this.context;
    }

    @Override
    @NotNull
    public String getMethod() {
        return this.context.message.method;
    }

    @Override
    @NotNull
    public MessageParams getParams() {
        return this.params;
    }

    @Override
    @NotNull
    public String getRequestId() {
        return this.context.message.requestId;
    }
}
