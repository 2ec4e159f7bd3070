/*
 * An IOException that wraps any failure to turn a raw JavaScript message into a typed one, and
 * keeps the raw message readable through getRawMessage.
 */
package com.dorsaren.core.webview.messages;

import com.dorsaren.core.webview.RawJsMessage;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public final class MessageParsingException extends IOException {
    @NotNull
    public final RawJsMessage rawMessage;

    public MessageParsingException(@NotNull RawJsMessage rawMessage, @NotNull Exception cause) {

        super(cause);
        this.rawMessage = rawMessage;
    }

    @NotNull
    public final RawJsMessage getRawMessage() {
        return rawMessage;
    }
}
