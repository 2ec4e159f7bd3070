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
        // Priority: apiV2Url, then apiUrl, then empty string, so the result is never null.
        String streamsApiUrl = configuration.apiV2Url;
        if (streamsApiUrl == null) streamsApiUrl = configuration.apiUrl;
        if (streamsApiUrl == null) streamsApiUrl = "";
        String streamsApiDvrUrl = configuration.streamsApiDvrUrl == null ? "" : configuration.streamsApiDvrUrl;
        // Lists and the remaining URLs pass through unchanged and may be null.
        List<String> apiUrls = configuration.apiUrls;

        String hlsSessionUrl = configuration.hlsSessionUrl == null ? "" : configuration.hlsSessionUrl;
        List<String> hlsSessionUrls = configuration.hlsSessionUrls;

        String restrictionsApiUrl = configuration.restrictionsApiUrl;
        String adInjectionScheduleUrl = configuration.adInjectionScheduleUrl;

        String epgApiUrl = configuration.epgUrl;

        List<AdType> adsDisabledPositions = configuration.adSkipButtonDisabledPositions;
        String dvrAdInjectionsUrl = configuration.dvrAdInjectionsUrl;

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
        String streamsApiDvrUrl = orbit.streamsApiDvrUrl;
        // Orbit data yields no fallback API URL list; it is always empty here.
        List<String> apiUrls = CollectionsKt.emptyList();

        // The HLS session URLs still come from the player configuration, not the orbit.
        String hlsSessionUrl = configuration.hlsSessionUrl == null ? "" : configuration.hlsSessionUrl;
        List<String> hlsSessionUrls = configuration.hlsSessionUrls;

        String epgApiUrl = orbit.epgApiUrl;
        String streamApiUrl = INSTANCE.getCorrectApiUrl(orbit);

        String restrictionsApiUrl = orbit.restrictionsApiUrl;
        List<AdType> adsDisabledPositions = orbit.adSkipButtonDisabledPositions;
        String dvrAdInjectionsUrl = orbit.dvrAdInjectionsUrl;

        return new LiveStreamApiDataSource(
                streamApiUrl,
                streamsApiDvrUrl,
                apiUrls,
                hlsSessionUrl,
                hlsSessionUrls,
                epgApiUrl,
                orbit.adInjectionsUrl,
                restrictionsApiUrl,
                adsDisabledPositions,
                dvrAdInjectionsUrl
        );
    }

    /**
     * Prefers a non-empty v2 URL, then the v1 URL; returns empty when both are empty.
     */
    public final String getCorrectApiUrl(Orbit orbit) {
        String apiV2Url = orbit.streamsApiV2Url;
        if (apiV2Url != null && apiV2Url.length() > 0) {
            return orbit.streamsApiV2Url;
        }
        String apiUrl = orbit.streamsApiUrl;
        // Assumes streamsApiUrl is non-null; only the v2 URL is null-checked.
        if (apiUrl.length() > 0) {
            return apiUrl;
        } else {
            return "";
        }
    }

}
