/*
 * Mutable holder of the current Config, which stays null until updateConfig is first called.
 */
package com.dorsaren.sdk.configuration;

public class ConfigurationManager {

    private Config config = null;

    public Config getConfig() {
        return config;
    }

    public void updateConfig(final Config config) {
        this.config = config;
    }
}
