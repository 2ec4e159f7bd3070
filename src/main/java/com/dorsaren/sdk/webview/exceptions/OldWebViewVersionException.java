/*
 * A checked exception, so any method that checks the WebView version must declare or handle it.
 */
package com.dorsaren.sdk.webview.exceptions;

/**
 * The system WebView is too old to run the peer engine.
 */
public class OldWebViewVersionException extends Exception {
    public OldWebViewVersionException(String message) {
        super(message);
    }
}
