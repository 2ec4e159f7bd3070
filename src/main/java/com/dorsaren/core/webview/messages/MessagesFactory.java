/*
 * Converts raw messages from the JavaScript side into typed messages. Send messages are parsed by
 * their own method name. Resolve messages answer an earlier native send, so their request id is
 * first matched against contexts registered in the shared MessagesResolver, and their params are
 * parsed by the method of that original send. Every failure reaches callers of create as a
 * MessageParsingException.
 */
package com.dorsaren.core.webview.messages;

import com.squareup.moshi.Moshi;
import com.dorsaren.core.webview.JsMessage;
import com.dorsaren.core.webview.JsRawResolveMessage;
import com.dorsaren.core.webview.JsRawSendMessage;
import com.dorsaren.core.webview.JsResolveMessage;
import com.dorsaren.core.webview.JsSendMessage;
import com.dorsaren.core.webview.RawJsMessage;
import com.dorsaren.core.webview.messages.from_js.MessageParams;

import java.io.IOException;

import kotlin.NoWhenBranchMatchedException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MessagesFactory {
    @NotNull
    public final MessagesResolver resolver;
    @NotNull
    public final JsMessagesParamsParser parser;

    public MessagesFactory(@NotNull Moshi moshi, @NotNull MessagesResolver resolver) {

        this.resolver = resolver;
        this.parser = new JsMessagesParamsParser(moshi);
    }

    @Nullable
    public final JsMessage create(@NotNull RawJsMessage rawMessage) throws MessageParsingException {

        // Catching Exception also wraps unchecked errors, such as the IllegalStateException for
        // unknown methods or missing contexts, so create surfaces them all as
        // MessageParsingException.
        try {
            return parseMessage(rawMessage);
        } catch (Exception e) {
            throw new MessageParsingException(rawMessage, e);
        }
    }

    public final JsMessage parseMessage(RawJsMessage rawMessage) throws IOException {
        if (rawMessage instanceof JsRawSendMessage) {
            JsRawSendMessage rawSendMessage = (JsRawSendMessage) rawMessage;
            MessageParams params = this.parser.parse(rawSendMessage.getMethod(), rawSendMessage.toParamsSource());
            return new JsSendMessage(rawSendMessage.getMethod(), rawSendMessage.getRequestId(), params);
        } else if (rawMessage instanceof JsRawResolveMessage) {
            JsRawResolveMessage rawResolveMessage = (JsRawResolveMessage) rawMessage;
            // A resolve with no registered context throws below, for example one whose request id
            // was never passed to registerMessageContext. The lookup does not remove the context
            // it finds.
            SendMessageContext messageContext = this.resolver.resolveContext(rawResolveMessage);
            if (messageContext != null) {
                MessageParams params = this.parser.parse(messageContext.getMessage().method, rawResolveMessage.toParamsSource());
                return new JsResolveMessage(messageContext, params);
            }
            throw new IllegalStateException("No context for resolving message: " + rawMessage);
        } else {
            throw new NoWhenBranchMatchedException();
        }
    }
}
