package com.dorsaren.sdk.playlists.dash;

/**
 * Scheme and host:port of the local server that manifest URLs are rewritten to.
 */
public class LocalOrigin {
    String authority;
    String schema;

    public LocalOrigin(String schema, String localhost, int port) {
        authority = localhost + ":" + port;
        this.schema = schema;
    }

    public String getAuthority() {
        return authority;
    }

    public String getOrigin() {
        return schema + "://" + authority;
    }

    public String getSchema() {
        return schema;
    }
}
