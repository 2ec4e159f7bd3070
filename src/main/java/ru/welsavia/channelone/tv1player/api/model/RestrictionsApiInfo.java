/*
 * Immutable holder for restrictions API settings: a single URL, a list of URLs, a replacement URL
 * and a refresh period. isValid tells whether any restrictions endpoint is configured.
 */
package ru.welsavia.channelone.tv1player.api.model;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class RestrictionsApiInfo {

    @NotNull
    public final String restrictionsApiUrl;

    @NotNull
    public final List<String> restrictionsApiUrls;

    public final long restrictionsRefreshPeriod;

    @NotNull
    public final String restrictionsReplacementUrl;

    /**
     * Parameter order differs from field order: the replacement URL comes third and the refresh
     * period comes last.
     */
    public RestrictionsApiInfo(@NotNull String restrictionsApiUrl, @NotNull List<String> restrictionsApiUrls, @NotNull String restrictionsReplacementUrl, long restrictionsRefreshPeriod) {
        this.restrictionsApiUrl = restrictionsApiUrl;
        this.restrictionsApiUrls = restrictionsApiUrls;
        this.restrictionsReplacementUrl = restrictionsReplacementUrl;
        this.restrictionsRefreshPeriod = restrictionsRefreshPeriod;
    }

    @NotNull
    public final String getRestrictionsApiUrl() {
        return this.restrictionsApiUrl;
    }

    @NotNull
    public final List<String> getRestrictionsApiUrls() {
        return this.restrictionsApiUrls;
    }

    public final long getRestrictionsRefreshPeriod() {
        return this.restrictionsRefreshPeriod;
    }

    @NotNull
    public final String getRestrictionsReplacementUrl() {
        return this.restrictionsReplacementUrl;
    }

    /**
     * True when the single URL is non-empty or the list has at least one entry. For example, ("",
     * []) gives false and ("", ["u"]) gives true. The replacement URL and the period are not
     * checked.
     */
    public final boolean isValid() {
        return this.restrictionsApiUrl.length() > 0 || !this.restrictionsApiUrls.isEmpty();
    }
}
