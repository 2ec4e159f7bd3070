/*
 * Bundles one native send message with the coroutine continuation waiting on its answer and
 * optional extra params. MessagesResolver stores it by the message's request id, and
 * MessagesFactory attaches it to the matching resolve message.
 */
package com.dorsaren.core.webview.messages;

import com.dorsaren.core.webview.NativeSendMessage;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SendMessageContext {
    @NotNull
    public final NativeSendMessage message;
    @NotNull
    public final Continuation<Object> continuation;
    @Nullable
    public final Object params;

    public SendMessageContext(@NotNull NativeSendMessage message, @NotNull Continuation<Object> continuation, @Nullable Object params) {

        this.message = message;
        this.continuation = continuation;
        this.params = params;
    }

    @NotNull
    public final Continuation<Object> getContinuation() {
        return continuation;
    }

    @NotNull
    public final NativeSendMessage getMessage() {
        return message;
    }

    @Nullable
    public final Object getParams() {
        return params;
    }
}
