/*
 * Tags each JSCall as either a segment call or a control call.
 */
package com.dorsaren.sdk.webview.model.call;

public enum CallType {
    SEGMENT_CALL,
    CONTROL_CALL
}
