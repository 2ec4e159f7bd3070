/*
 * Builds the outgoing segment.stat.details message from EmptyJson params and the request id
 * supplied by the caller.
 */
package com.dorsaren.core.webview.messages.to_js;

import com.dorsaren.core.webview.EmptyJson;
import com.dorsaren.core.webview.NativeSendMessage;

import org.jetbrains.annotations.NotNull;

public final class GetStatDetailsMessage extends NativeSendMessage {

    public GetStatDetailsMessage(@NotNull String requestId) {
        super("segment.stat.details", EmptyJson.INSTANCE, requestId);
    }
}
