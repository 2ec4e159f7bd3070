/*
 * Unchecked error carrying only a message; no constructor takes a cause.
 */
package com.dorsaren.sdk.webview.exceptions;

public class ScriptNotInitializedException extends RuntimeException {
    public ScriptNotInitializedException(String message) {
        super(message);
    }
}
