/*
 * Static helpers for moving HTTP between OkHttp responses from the origin and NanoHTTPD responses
 * to the player. Headers become plain maps and are stripped of per-connection or body-describing
 * entries by one case-insensitive filter. Status codes are mapped to NanoHTTPD statuses, including
 * codes it has no constant for, and gzip bodies can be unwrapped.
 */
package com.dorsaren.sdk.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import fi.iki.elonen.NanoHTTPD;
import okhttp3.Response;

/**
 * Header and status helpers of the local proxy between the player and the origin.
 */
public class HttpUtils {
    /** Headers that only concern one connection, or that NanoHTTPD adds, and so are not passed on. */
    private static final String[] HOP_HEADERS = {
            "host", "connection", "keep-alive", "proxy-connection", "transfer-encoding", "upgrade",
            "remote-addr", "http-client-ip"
    };

    /** Headers that describe a body as it came from the origin, and so not a rewritten playlist. */
    private static final String[] PLAYLIST_BODY_HEADERS = {
            "content-length", "content-encoding", "transfer-encoding", "content-range"
    };

    /**
     * Names keep OkHttp's spelling, and header(name) returns only the last value of a repeated
     * header, so a multi-valued header collapses to one entry.
     */
    public static Map<String, String> getHeaders(Response response) {
        Map<String, String> headers = new HashMap<>();
        for (String name : response.headers().names()) {
            headers.put(name, response.header(name));
        }
        return headers;
    }

    public static Map<String, String> filterHeaders(Map<String, String> headers) {
        return without(headers, HOP_HEADERS);
    }

    public static Map<String, String> removePlaylistHeaders(Map<String, String> headers) {
        return without(headers, PLAYLIST_BODY_HEADERS);
    }

    /**
     * Compares the whole header value, ignoring case, so a list such as "gzip, br" does not count,
     * and a missing header gives false.
     */
    public static boolean isGzip(Response response) {
        return "gzip".equalsIgnoreCase(response.header("Content-Encoding"));
    }

    public static InputStream getGzipInputStream(Response response) throws IOException {
        // Wraps the body stream; the GZIPInputStream constructor reads the gzip header at once, so
        // a body that is not gzip throws IOException right here.
        return new GZIPInputStream(response.body().byteStream());
    }

    public static NanoHTTPD.Response.IStatus getNanoHttpStatus(final int code) {
        // lookup returns null for any code that NanoHTTPD has no constant for.
        NanoHTTPD.Response.IStatus status = NanoHTTPD.Response.Status.lookup(code);
        if (status != null) {
            return status;
        }
        // The fallback status for such codes: 299, for example, gives request status 299 and the
        // description "299 ", following the "code reason" form of NanoHTTPD's own descriptions
        // with an empty reason.
        return new NanoHTTPD.Response.IStatus() {
            @Override
            public String getDescription() {
                return code + " ";
            }

            @Override
            public int getRequestStatus() {
                return code;
            }
        };
    }

    /**
     * Builds a new map and leaves the input untouched; for example, {Host, Content-Type} filtered
     * with HOP_HEADERS keeps only Content-Type.
     */
    private static Map<String, String> without(Map<String, String> headers, String[] names) {
        Map<String, String> result = new HashMap<>();
        // The label lets a name match in the inner loop skip the whole entry.
        outer:
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            // Lowercased with the ROOT locale, so matching ignores case and does not depend on
            // locale rules such as Turkish dotless i.
            String name = entry.getKey().toLowerCase(Locale.ROOT);
            for (String removed : names) {
                if (removed.equals(name)) {
                    continue outer;
                }
            }
            // Keeps the original spelling of the key; only the comparison used lowercase.
            result.put(entry.getKey(), entry.getValue());
        }
        return result;
    }
}
