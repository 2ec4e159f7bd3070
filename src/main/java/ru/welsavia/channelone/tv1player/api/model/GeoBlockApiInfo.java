/*
 * Immutable holder for geo-restriction settings: lists of allowed and forbidden country entries,
 * plus the MIME type and an optional URL for replacement content. Fields are public and final and
 * are also exposed through getters. The constructor stores the given lists by reference, without
 * copying them.
 */
package ru.welsavia.channelone.tv1player.api.model;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GeoBlockApiInfo {

    @NotNull
    public final List<String> allowedCountries;

    @NotNull
    public final List<String> forbiddenCountries;

    @NotNull
    public final String geoRestrictionsReplacementMimeType;

    /**
     * This is the only nullable field, so callers must check it before use; the MIME type beside
     * it is declared non-null.
     */
    @Nullable
    public final String geoRestrictionsReplacementUrl;

    public GeoBlockApiInfo(@NotNull List<String> allowedCountries, @NotNull List<String> forbiddenCountries, @NotNull String geoRestrictionsReplacementMimeType, @Nullable String geoRestrictionsReplacementUrl) {

        this.allowedCountries = allowedCountries;
        this.forbiddenCountries = forbiddenCountries;
        this.geoRestrictionsReplacementMimeType = geoRestrictionsReplacementMimeType;
        this.geoRestrictionsReplacementUrl = geoRestrictionsReplacementUrl;
    }

    @NotNull
    public final List<String> getAllowedCountries() {
        return this.allowedCountries;
    }

    @NotNull
    public final List<String> getForbiddenCountries() {
        return this.forbiddenCountries;
    }

    @NotNull
    public final String getGeoRestrictionsReplacementMimeType() {
        return this.geoRestrictionsReplacementMimeType;
    }

    @Nullable
    public final String getGeoRestrictionsReplacementUrl() {
        return this.geoRestrictionsReplacementUrl;
    }

}
