/*
 * A checked exception holding an HTTP status code. Its message reads "Host not found" for 404 and
 * "Request timeout" for 504, and quotes any other code.
 */
package ru.welsavia.channelone.tv1player.util;

public final class HttpRequestException extends Exception {
    public final int code;

    public final int getCode() {
        return this.code;
    }

    public HttpRequestException(int code) {
        super(code != 404 ? (code != 504 ? "Http response has error " + code : "Request timeout") : "Host not found");
        this.code = code;
    }
}
