/*
 * Unchecked error raised when a segment string cannot be decoded into bytes.
 */
package com.dorsaren.sdk.webview.decode;

public class SegmentDecodingException extends RuntimeException {

    public SegmentDecodingException(String message) {
        super(message);
    }
}
