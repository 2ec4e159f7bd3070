package ru.valvoro.ctc_android_adsdk.adSettings;

/**
 * Adds a debug-environment flag and connect, write and read timeouts in milliseconds to
 * AdSettings.
 */
public interface NskAdSettings extends AdSettings {

    boolean isDebugEnvironment();

    int getConnectTimeoutMs();

    int getWriteTimeoutMs();

    int getReadTimeoutMs();
}
