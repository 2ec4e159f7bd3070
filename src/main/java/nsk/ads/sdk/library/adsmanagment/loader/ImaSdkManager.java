/*
 * Holds one process-wide IMA SDK factory and its settings in static fields, reached through the
 * INSTANCE singleton. initialize must run first: it sets fixed language, debug and ad-break
 * auto-play values, and zero redirects when NskConfiguration.isDenyWrapper() is true. It then
 * initializes the factory and stores both objects. Each getter calls checkInitialized before
 * reading its field.
 */
package nsk.ads.sdk.library.adsmanagment.loader;

import android.content.Context;

import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;

import nsk.ads.sdk.library.configurator.NskConfiguration;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import yads.m$$ExternalSyntheticBUOutline0;

public final class ImaSdkManager {
    private static boolean initialized = false;
    @Nullable
    private static ImaSdkFactory mSdkFactory;
    @Nullable
    private static ImaSdkSettings mSdkSettings;
    @NotNull
    public static final ImaSdkManager INSTANCE = new ImaSdkManager();

    private ImaSdkManager() {
    }

    private final void checkInitialized() {
        if (!initialized) {
            m$$ExternalSyntheticBUOutline0.m("ImaSdkManager not initialized. Call initialize() first.");
        }
    }

    @NotNull
    public final ImaSdkFactory getSdkFactory() {
        this.checkInitialized();
        ImaSdkFactory factory = mSdkFactory;
        if (factory == null) {
            m$$ExternalSyntheticBUOutline0.m("ImaSdkFactory is null after initialization. This should not happen.");
        }

        return factory;
    }

    @NotNull
    public final ImaSdkSettings getSdkSettings() {
        this.checkInitialized();
        ImaSdkSettings settings = mSdkSettings;
        if (settings == null) {
            m$$ExternalSyntheticBUOutline0.m("ImaSdkSettings is null after initialization. This should not happen.");
        }

        return settings;
    }

    public final synchronized void initialize(@NotNull Context context) {
        // Later calls return here, so the settings from the first call stay in force even if
        // isDenyWrapper() changes afterwards.
        if (initialized) {
            return;
        }
        ImaSdkFactory sdkFactory = ImaSdkFactory.getInstance();
        ImaSdkSettings sdkSettings = sdkFactory.createImaSdkSettings();
        // Settings are configured through IMA's public setters
        sdkSettings.setLanguage("ru");
        sdkSettings.setDebugMode(false);
        sdkSettings.setAutoPlayAdBreaks(false);
        // These are set before sdkFactory.initialize, so the settings are already in place
        // when the factory receives them. Denying wrappers means following no VAST redirect.
        if (NskConfiguration.isDenyWrapper())
        {
            sdkSettings.setMaxRedirects(0);
        }

        // The application context is passed rather than the caller's context, so a short-lived
        // context such as an Activity is not the one handed to IMA.
        sdkFactory.initialize(context.getApplicationContext(), sdkSettings);
        mSdkFactory = sdkFactory;
        mSdkSettings = sdkSettings;
        // Set only after both fields are stored, so if IMA setup throws, the manager stays
        // uninitialized and a later initialize call tries again.
        initialized = true;
    }
}
