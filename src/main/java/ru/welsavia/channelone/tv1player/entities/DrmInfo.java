/*
 * Holds the DRM settings for playback: the scheme name, the license server URL, the key request
 * property strings and whether multiple DRM sessions are used. All values are set once in the
 * constructor and exposed through getters.
 */
package ru.welsavia.channelone.tv1player.entities;

import org.jetbrains.annotations.NotNull;

public final class DrmInfo
{

    public final boolean isDrmMultiSession() {
        return this.isDrmMultiSession;
    }

    @NotNull
    public final String getDrmScheme() {
        return this.drmScheme;
    }

    @NotNull
    public final String getDrmLicenseUrl() {
        return this.drmLicenseUrl;
    }

    @NotNull
    public final String[] getDrmKeyRequestProperties() {
        return this.drmKeyRequestProperties;
    }

    public DrmInfo(@NotNull String drmScheme, @NotNull String drmLicenseUrl, @NotNull String[] drmKeyRequestProperties, boolean isDrmMultiSession) {
        this.drmScheme = drmScheme;
        this.drmLicenseUrl = drmLicenseUrl;
        // The array is stored as given, not copied, so the getter returns the same array the
        // caller passed in.
        this.drmKeyRequestProperties = drmKeyRequestProperties;
        this.isDrmMultiSession = isDrmMultiSession;
    }

    @NotNull
    public final String drmScheme;
    @NotNull
    public final String drmLicenseUrl;
    @NotNull
    public final String[] drmKeyRequestProperties;
    public final boolean isDrmMultiSession;
}
