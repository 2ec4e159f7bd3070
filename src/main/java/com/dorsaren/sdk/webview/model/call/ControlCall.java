/*
 * Only fixes the call type to CONTROL_CALL; JSCall holds the method, the args and the callback
 * that receives the script's result string.
 */
package com.dorsaren.sdk.webview.model.call;

import android.webkit.ValueCallback;

/**
 * A call that controls the script (manifests, peering mode, stats); queued until the script is ready.
 */
public class ControlCall extends JSCall {
    public ControlCall(String method, Object[] args, ValueCallback<String> valueCallback) {
        super(method, args, valueCallback, CallType.CONTROL_CALL);
    }
}
