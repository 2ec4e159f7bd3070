/*
 * Unchecked exception whose message joins an HTTP error code and text, e.g. "Error code:404, Not
 * found".
 */
package tv.valvoro.ads.utils;

import org.jetbrains.annotations.NotNull;

public final class HttpException extends RuntimeException {
    public HttpException(int errorCode, @NotNull String message) {
        super("Error code:" + errorCode + ", " + message);
    }
}
