/*
 * Immutable holder for a bypass buffer size in milliseconds, built from a JSON string, with a
 * shared default of 10000 when parsing yields nothing.
 */
package com.dorsaren.sdk.configuration;

import org.json.JSONException;
import org.json.JSONObject;

public class Config {

    private static final Config defaultConfig = new Config(10000);

    private final long bypassBufferSizeMs;

    public Config(long bypassBufferSizeMs) {
        this.bypassBufferSizeMs = bypassBufferSizeMs;
    }

    /**
     * Returns the shared default when the JSON is invalid, lacks bypassBufferSize or holds a value
     * getLong cannot read. For example, {"bypassBufferSize": 5000} gives 5000, while {} gives
     * 10000.
     */
    public static Config fromJsonStringOrDefault(final String jsonString) {
        Config config = null;
        try {
            final JSONObject json = new JSONObject(jsonString);
            if (json.has("bypassBufferSize")) {
                final long bypassBufferSize = json.getLong("bypassBufferSize");
                config = new Config(bypassBufferSize);
            }
        } catch (JSONException ignored) {
            // do nothing
        }

        return config == null
                ? defaultConfig
                : config
                ;
    }

    public long getBypassBufferSizeMs() {
        return bypassBufferSizeMs;
    }
}
