/*
 * Builds the outgoing segment.stat.totals message from EmptyJson params and the request id
 * supplied by the caller.
 */
package com.dorsaren.core.webview.messages.to_js;

import com.dorsaren.core.webview.EmptyJson;
import com.dorsaren.core.webview.NativeSendMessage;

import org.jetbrains.annotations.NotNull;

public final class GetStatTotalsMessage extends NativeSendMessage {

    public GetStatTotalsMessage(@NotNull String requestId) {
        super("segment.stat.totals", EmptyJson.INSTANCE, requestId);
    }
}
