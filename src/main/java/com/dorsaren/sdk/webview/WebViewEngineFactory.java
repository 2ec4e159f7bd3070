/*
 * Falls back to EmptyEngine instead of throwing, so callers always get an Engine, whether or not a
 * WebView could be made.
 */
package com.dorsaren.sdk.webview;

import android.content.Context;
import android.webkit.WebView;

import com.dorsaren.sdk.Engine;
import com.dorsaren.sdk.configuration.ConfigurationManager;

/**
 * Builds the engine of a TeleportSDK: a WebViewEngine, or the no-op EmptyEngine when no WebView
 * can be made (no context yet, or the system WebView is missing).
 */
public class WebViewEngineFactory {
    private final String apiKey;
    private final ConfigurationManager configManager;

    public WebViewEngineFactory(String apiKey, ConfigurationManager configManager) {
        this.apiKey = apiKey;
        this.configManager = configManager;
    }

    public Engine create(Context context) {
        if (context == null) {
            return new EmptyEngine();
        }
        // Constructing a WebView throws a RuntimeException when the system WebView package is
        // missing or unusable; any RuntimeException from the WebViewEngine constructor is caught
        // here as well.
        try {
            return new WebViewEngine(new WebView(context), apiKey, configManager);
        } catch (RuntimeException e) {
            return new EmptyEngine();
        }
    }
}
