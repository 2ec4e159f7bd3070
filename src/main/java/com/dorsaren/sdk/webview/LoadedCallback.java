/*
 * Callback for one request's outcome: either a segment result or an integer error code.
 */
package com.dorsaren.sdk.webview;

import com.dorsaren.sdk.model.SegmentResult;

public interface LoadedCallback {
    void onRequestCompleted(SegmentResult result);

    void onRequestError(int errorCode);
}
