/*
 * Keeps two synchronized flags: onConfigReceived sets the one isReadyForSegments reads, while
 * onConfigRequested only ever turns on the one isReadyForMessages reads.
 */
package com.dorsaren.core.webview;

public final class WebReadyState {

    private volatile boolean onReady;
    private volatile boolean onReadyForManifest;

    public final synchronized boolean isReadyForSegments() {
        return onReady;
    }

    public final synchronized boolean isReadyForMessages() {
        return onReadyForManifest;
    }

    public final synchronized void onConfigReceived(boolean value) {
        onReady = value;
    }

    public final synchronized void onConfigRequested() {
        onReadyForManifest = true;
    }
}
