/*
 * Builds the outgoing connectionId.get message from EmptyJson params and the request id supplied
 * by the caller.
 */
package com.dorsaren.core.webview.messages.to_js;

import com.dorsaren.core.webview.EmptyJson;
import com.dorsaren.core.webview.NativeSendMessage;

import org.jetbrains.annotations.NotNull;

public final class GetConnectionIdMessage extends NativeSendMessage {

    public GetConnectionIdMessage(@NotNull String requestId) {
        super("connectionId.get", EmptyJson.INSTANCE, requestId);
    }
}
