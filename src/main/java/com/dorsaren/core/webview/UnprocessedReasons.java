/*
 * Fixed message texts for why a request went unprocessed. They cover a released SDK, a web view
 * that has not started or has not yet received its config, and acceptors that refused the request.
 * INSTANCE holds no state.
 */
package com.dorsaren.core.webview;

import org.jetbrains.annotations.NotNull;

public final class UnprocessedReasons {

    @NotNull
    public static final UnprocessedReasons INSTANCE = new UnprocessedReasons();

    @NotNull
    public static final String SDK_RELEASED = "TeleportSDK already released. Cannot use TeleportSDK after TeleportApi.release() called.";
    @NotNull
    public static final String WEBVIEW_IS_NOT_STARTED = "WebView is not started.";
    @NotNull
    public static final String WEBVIEW_CONFIG_IS_NOT_RECEIVED = "WebView started but config is not received.";
    @NotNull
    public static final String ACCEPTORS_NOT_ACCEPT = "\"SegmentAcceptor\" or \"ManifestAcceptor\" not accept this request.";

    public UnprocessedReasons() {
    }
}
