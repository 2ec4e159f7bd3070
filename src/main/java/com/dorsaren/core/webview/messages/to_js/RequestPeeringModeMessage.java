/*
 * Builds the outgoing peeringMode.get message from EmptyJson params and the request id supplied by
 * the caller.
 */
package com.dorsaren.core.webview.messages.to_js;

import com.dorsaren.core.webview.EmptyJson;
import com.dorsaren.core.webview.NativeSendMessage;

import org.jetbrains.annotations.NotNull;

public final class RequestPeeringModeMessage extends NativeSendMessage {

    public RequestPeeringModeMessage(@NotNull String requestId) {
        super("peeringMode.get", EmptyJson.INSTANCE, requestId);
    }
}
