/*
 * Outgoing buffering message with EmptyJson params. It takes no request id and passes an empty
 * string in that position.
 */
package com.dorsaren.core.webview.messages.to_js;

import com.dorsaren.core.webview.EmptyJson;
import com.dorsaren.core.webview.NativeSendMessage;

public final class BufferingMessage extends NativeSendMessage {

    public BufferingMessage() {
        super(
                "buffering",
                EmptyJson.INSTANCE,
                ""
        );
    }
}
