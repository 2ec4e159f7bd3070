/*
 * Immutable JsMessage storing method, request id and params, each set once in the constructor.
 * toString prints them in that order, for example SendMessage(segment.open, 3, …), relying on the
 * params' own toString.
 */
package com.dorsaren.core.webview;

import com.dorsaren.core.webview.messages.from_js.MessageParams;

import org.jetbrains.annotations.NotNull;

public final class JsSendMessage implements JsMessage {
    @NotNull
    public final String method;
    @NotNull
    public final String requestId;
    @NotNull
    public final MessageParams params;

    public JsSendMessage(@NotNull String method, @NotNull String requestId, @NotNull MessageParams params) {
        this.method = method;
        this.requestId = requestId;
        this.params = params;
    }

    @Override
    @NotNull
    public String getMethod() {
        return this.method;
    }

    @Override
    @NotNull
    public String getRequestId() {
        return this.requestId;
    }

    @Override
    @NotNull
    public MessageParams getParams() {
        return this.params;
    }

    @Override
    @NotNull
    public String toString() {
        return "SendMessage(" + this.method + ", " + this.requestId + ", " + this.params + ")";
    }
}
