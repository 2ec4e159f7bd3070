/*
 * Helpers that read an InputStream fully into memory. The result is either a fresh byte stream
 * together with its UTF-8 text, or the text alone.
 */
package com.dorsaren.sdk.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;

public class Utils {

    public static final String UTF_8 = "UTF-8";

    public static InputStreamCopy copyAndReadString(InputStream is)
    {
        final int bufferSize = 1024;
        final byte buffer[] = new byte[bufferSize];
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A second buffer holds the same bytes so the text decode reads its own stream and leaves
        // the returned stream unread at position zero.
        final ByteArrayOutputStream out2 = new ByteArrayOutputStream();
        try {
            // Reads in 1 KiB chunks until read returns zero or less. A read error is rethrown
            // unchecked rather than returning partial data.
            while (true) {
                int rsz = is.read(buffer, 0, buffer.length);
                if (rsz <= 0)
                    break;
                out.write(buffer, 0, rsz);
                out2.write(buffer, 0, rsz);
            }
        }
        catch (Exception ex) {
            throw new RuntimeException(ex);
        }

        // The source stream is not closed here.
        return new InputStreamCopy(new ByteArrayInputStream(out.toByteArray()), readString(new ByteArrayInputStream(out2.toByteArray())));
    }

    public static String readString(InputStream inputStream)
    {
        final int bufferSize = 1024;
        final char[] buffer = new char[bufferSize];
        final StringBuilder out = new StringBuilder();
        // Bytes are always decoded as UTF-8, whatever charset the data was written in.
        Reader in = new InputStreamReader(inputStream, Charset.forName(UTF_8));
        try {
            while (true) {
                int rsz = in.read(buffer, 0, buffer.length);
                if (rsz <= 0)
                    break;
                // The builder grows to hold the whole input, so memory use scales with stream
                // size.
                out.append(buffer, 0, rsz);
            }
        }
        catch (Exception ex) {
        }
        // A read error ends decoding with no signal, and the text gathered so far is returned,
        // which can be empty.
        return out.toString();
    }
}
