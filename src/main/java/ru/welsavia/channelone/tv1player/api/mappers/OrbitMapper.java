/*
 * Converts a raw orbit API model into the player's Orbit value. Absent strings become empty
 * strings, absent lists become empty lists and a missing EPG id becomes -1. The static map entry
 * point reads each getter of the model once, normalises it and hands the results by position to
 * the Orbit constructor. List clean-up goes through mapStrings and mapInts on the stateless
 * singleton INSTANCE.
 */
package ru.welsavia.channelone.tv1player.api.mappers;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

import ru.welsavia.channelone.tv1player.api.entries.OrbitApiModel;
import ru.welsavia.channelone.tv1player.api.model.Orbit;
import ru.welsavia.channelone.tv1player.player.model.AdType;

public final class OrbitMapper {
    @NotNull
    public static final OrbitMapper INSTANCE = new OrbitMapper();

    private OrbitMapper() {
    }

    @JvmStatic
    @NotNull
    public static final Orbit map(@NotNull OrbitApiModel orbitApiModel) {
        String streamsApiUrl = orbitApiModel.getStreamsApiUrl();
        if (streamsApiUrl == null) streamsApiUrl = "";

        String streamsApiV2Url = orbitApiModel.getStreamsApiV2Url();
        if (streamsApiV2Url == null) streamsApiV2Url = "";

        List<String> timezones = INSTANCE.mapStrings(orbitApiModel.getTimezones());

        String restrictionsApiUrls = orbitApiModel.getRestrictionsApiUrl();
        if (restrictionsApiUrls == null) restrictionsApiUrls = "";

        String epgApiUrls = orbitApiModel.getEpgApiUrl();
        if (epgApiUrls == null) epgApiUrls = "";

        String adInjectionsUrlString = orbitApiModel.getAdInjectionsUrl();
        if (adInjectionsUrlString == null) adInjectionsUrlString = "";

        String streamsApiDvrUrl = orbitApiModel.getStreamsApiDvrUrl();

        String title = orbitApiModel.getTitle();
        if (title == null) title = "";

        String tnsHeartbeatUrl = orbitApiModel.getTnsHeartbeatUrl();
        if (tnsHeartbeatUrl == null) tnsHeartbeatUrl = "";

        List<String> regionIsoCode = INSTANCE.mapStrings(orbitApiModel.getRegionIsoCode());
        List<Integer> geoNameIds = INSTANCE.mapInts(orbitApiModel.getGeoNameIds());

        // A model without epgId yields an Orbit whose epgId is -1.
        Integer epgId = orbitApiModel.getEpgId();
        if (epgId == null) {
            epgId = -1;
        }

        List<AdType> adSkipButtonDisabledPositions = orbitApiModel.getAdSkipButtonDisabledPositions();

        String dvrAdInjectionsUrl = orbitApiModel.getDvrAdInjectionsUrl();

        // Arguments are positional, so this order must match the Orbit constructor's parameter
        // order. Many neighbours share the String type, so a swap would still compile.
        return new Orbit(
                restrictionsApiUrls,
                timezones,
                regionIsoCode,
                geoNameIds,
                adInjectionsUrlString,
                epgApiUrls,
                streamsApiUrl,
                streamsApiV2Url,
                streamsApiDvrUrl,
                title,
                tnsHeartbeatUrl,
                epgId,
                adSkipButtonDisabledPositions,
                dvrAdInjectionsUrl
        );
    }

    /**
     * Returns a new list without null entries, or a new empty list when the input is null. For
     * example, ["UTC", null, "MSK"] becomes ["UTC", "MSK"].
     */
    public final List<String> mapStrings(List<String> strings) {
        List<String> res;

        if (strings != null) {
            res = CollectionsKt.filterNotNull(strings);
        } else {
            res = new ArrayList<>();
        }

        return res;
    }

    /**
     * Same rule as mapStrings, for integers: [1, null, 3] becomes [1, 3], and null becomes an
     * empty list.
     */
    public final List<Integer> mapInts(List<Integer> ints) {
        List<Integer> res;

        if (ints != null) {
            res = CollectionsKt.filterNotNull(ints);
        } else {
            res = new ArrayList<>();
        }
        return res;
    }
}
