/*
 * Keeps the contexts of native sends, keyed by their request id, so that a later resolve message
 * from JavaScript can find the send it answers.
 */
package com.dorsaren.core.webview.messages;

import com.dorsaren.core.webview.JsRawResolveMessage;

import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MessagesResolver {
    @NotNull
    public final ConcurrentHashMap<String, SendMessageContext> resolveMessages = new ConcurrentHashMap<>();

    public MessagesResolver() {

    }

    public final void registerMessageContext(@NotNull SendMessageContext message) {

        // Registering a second context with the same request id replaces the first.
        resolveMessages.put(message.getMessage().requestId, message);
    }

    @Nullable
    public final SendMessageContext resolveContext(@NotNull JsRawResolveMessage message) {

        return this.resolveMessages.get(message.getRequestId());
    }
}
