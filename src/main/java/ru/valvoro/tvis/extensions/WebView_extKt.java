/*
 * Runs a script in a WebView's current page by loading it as a javascript: URL.
 */
package ru.valvoro.tvis.extensions;

import android.webkit.WebView;

import org.jetbrains.annotations.NotNull;

/**
 * The type WebView ext.
 */
public final class WebView_extKt {
    /**
     * Execute js.
     *
     * @param webView the web view
     * @param js      the js
     */
    public static final void executeJs(@NotNull final WebView webView, @NotNull final String js) {
        webView.post(new Runnable() {
            @Override
            public final void run() {
                // Posting defers loadUrl to the view's message queue, so executeJs returns at once
                // and the script runs later on the UI thread.
                String script = "javascript:" + js;
                webView.loadUrl(script);
            }
        });
    }
}
