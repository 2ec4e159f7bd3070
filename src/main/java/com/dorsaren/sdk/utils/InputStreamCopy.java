/*
 * Pairs a byte stream with the text decoded from the same bytes.
 */
package com.dorsaren.sdk.utils;

import java.io.InputStream;

public class InputStreamCopy {
    public InputStream stream;
    public String text;

    /**
     * Package-private, so it is built inside this package, by Utils.copyAndReadString.
     */
    InputStreamCopy(InputStream stream, String text) {
        this.stream = stream;
        this.text = text;
    }
}
