/*
 * Base for requests from the player, holding the headers and the HTTP method name; each subclass
 * defines the tag, which is a URI string in the subclasses here.
 */
package com.dorsaren.sdk.dto;

import java.util.Map;

public abstract class PlayerRequest {

    protected final Map<String, String> headers;
    protected final String method;

    protected PlayerRequest(Map<String, String> headers, String method) {
        this.headers = headers;
        this.method = method;
    }

    public abstract String getTag();

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getMethod() {
        return method;
    }
}
