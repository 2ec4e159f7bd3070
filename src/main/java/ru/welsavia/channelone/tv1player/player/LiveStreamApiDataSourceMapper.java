/*
 * Builds the LiveStreamApiDataSource that lists the player's API endpoints, either from a
 * PlayerConfiguration alone or from an Orbit combined with the configuration's HLS session
 * settings. Both paths pass the same ten fields in the same constructor order, so any change to
 * that constructor must be mirrored in both. Single URLs shown with a null check become empty
 * strings; lists and the other strings pass through as their getters return them.
 */
package ru.welsavia.channelone.tv1player.player;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

import ru.welsavia.channelone.tv1player.api.model.LiveStreamApiDataSource;
import ru.welsavia.channelone.tv1player.api.model.Orbit;
import ru.welsavia.channelone.tv1player.player.model.AdType;

public final class LiveStreamApiDataSourceMapper {
    @NotNull
    public static final LiveStreamApiDataSourceMapper INSTANCE = new LiveStreamApiDataSourceMapper();

    private LiveStreamApiDataSourceMapper() {
    }

    @NotNull
    @JvmStatic
    public static final LiveStreamApiDataSource mapFromPlayerConfig(@NotNull PlayerConfiguration configuration) {
        // Fallback chain is apiV2Url, then apiUrl, then an empty string. For example, a null
        // apiV2Url with apiUrl set yields apiUrl.
        String streamsApiUrl = configuration.getApiV2Url();
        if (streamsApiUrl == null) streamsApiUrl = configuration.getApiUrl();
        if (streamsApiUrl == null) streamsApiUrl = "";
        String streamsApiDvrUrl = configuration.getStreamsApiDvrUrl() == null ? "" : configuration.getStreamsApiDvrUrl();
        List<String> apiUrls = configuration.getApiUrls();

        String hlsSessionUrl = configuration.getHlsSessionUrl() == null ? "" : configuration.getHlsSessionUrl();
        List<String> hlsSessionUrls = configuration.getHlsSessionUrls();

        String restrictionsApiUrl = configuration.getRestrictionsApiUrl();
        String adInjectionScheduleUrl = configuration.getAdInjectionScheduleUrl();

        String epgApiUrl = configuration.getEpgUrl();

        List<AdType> adsDisabledPositions = configuration.getAdSkipButtonDisabledPositions();
        String dvrAdInjectionsUrl = configuration.getDvrAdInjectionsUrl();

        return new LiveStreamApiDataSource(
                streamsApiUrl,
                streamsApiDvrUrl,
                apiUrls,
                hlsSessionUrl,
                hlsSessionUrls,
                epgApiUrl,
                adInjectionScheduleUrl,
                restrictionsApiUrl,
                adsDisabledPositions,
                dvrAdInjectionsUrl
        );
    }

    @NotNull
    @JvmStatic
    public static final LiveStreamApiDataSource mapFromOrbit(@NotNull PlayerConfiguration configuration, @NotNull Orbit orbit) {
        String streamsApiDvrUrl = orbit.getStreamsApiDvrUrl();
        // Sources built from an Orbit carry no list of alternative API URLs.
        List<String> apiUrls = CollectionsKt.emptyList();

        // HLS session settings always come from the configuration, even when an Orbit supplies
        // everything else.
        String hlsSessionUrl = configuration.getHlsSessionUrl() == null ? "" : configuration.getHlsSessionUrl();
        List<String> hlsSessionUrls = configuration.getHlsSessionUrls();

        String epgApiUrl = orbit.getEpgApiUrl();
        String streamApiUrl = INSTANCE.getCorrectApiUrl(orbit);

        String restrictionsApiUrl = orbit.getRestrictionsApiUrl();
        List<AdType> adsDisabledPositions = orbit.getAdSkipButtonDisabledPositions();
        String dvrAdInjectionsUrl = orbit.getDvrAdInjectionsUrl();

        return new LiveStreamApiDataSource(
                streamApiUrl,
                streamsApiDvrUrl,
                apiUrls,
                hlsSessionUrl,
                hlsSessionUrls,
                epgApiUrl,
                orbit.getAdInjectionsUrl(),
                restrictionsApiUrl,
                adsDisabledPositions,
                dvrAdInjectionsUrl
        );
    }

    /**
     * Returns the Orbit's v2 streams URL when it is non-null and non-empty; otherwise returns the
     * plain streams URL, which may itself be empty.
     */
    public final String getCorrectApiUrl(Orbit orbit) {
        String apiV2Url = orbit.getStreamsApiV2Url();
        if (apiV2Url != null && apiV2Url.length() > 0) {
            return orbit.getStreamsApiV2Url();
        }
        String apiUrl = orbit.getStreamsApiUrl();
        if (apiUrl.length() > 0) {
            return apiUrl;
        } else {
            return "";
        }
    }

}
