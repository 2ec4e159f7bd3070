/*
 * Turns a segment received as text back into bytes, either by Base64 decoding or by encoding each
 * character as one windows-1252 byte. Failures inside the helpers give null, which decode turns
 * into a SegmentDecodingException.
 */
package com.dorsaren.sdk.webview.decode;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class SegmentResultDecoder {

    private byte[] decodeBase64(String encodedString) {

        byte[] result = null;

        try {
            result = Base64.decode(encodedString, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {

        }

        return result;
    }

    private byte[] toWindows1252Bytes(String encodedString) {

        byte[] bytes = null;

        try {
            bytes = encodedString.getBytes("windows-1252");
        } catch (UnsupportedEncodingException e) {

        }

        return bytes;
    }

    public byte[] decode(String segmentAsString, String encoding) throws SegmentDecodingException {

        byte[] segment = null;

        if(encoding.equalsIgnoreCase("Base64")) {
            segment = decodeBase64(segmentAsString);
        } else if(encoding.equalsIgnoreCase("windows-1252")) {
            segment = toWindows1252Bytes(segmentAsString);
        }

        // Unknown encodings, failed decoding and empty input all end here; a null encoding throws
        // NullPointerException earlier instead.
        if(segment == null || segment.length == 0) {
            throw new SegmentDecodingException("Can`t decode result for type:" + encoding);
        }

        return segment;
    }
}
