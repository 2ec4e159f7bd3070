/*
 * Differs from ControlCall only by passing SEGMENT_CALL as its CallType; the method, args and
 * callback go to JSCall unchanged.
 */
package com.dorsaren.sdk.webview.model.call;

import android.webkit.ValueCallback;

/**
 * A call that asks the script for a segment; only sent once the script is ready.
 */
public class SegmentCall extends JSCall {
    public SegmentCall(String method, Object[] args, ValueCallback<String> valueCallback) {
        super(method, args, valueCallback, CallType.SEGMENT_CALL);
    }
}
