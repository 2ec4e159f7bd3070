/*
 * Builds a player-side OrbitInfo from an API Orbit, copying the timezones, region ISO codes and
 * geo name ids alongside the EPG id.
 */
package ru.welsavia.channelone.tv1player.player.model.mapper;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

import ru.welsavia.channelone.tv1player.api.model.Orbit;
import ru.welsavia.channelone.tv1player.player.model.OrbitInfo;

public final class OrbitInfoMapper {

    @NotNull
    public static final OrbitInfoMapper INSTANCE = new OrbitInfoMapper();

    private OrbitInfoMapper() {
    }

    @NotNull
    public final OrbitInfo map(@NotNull Orbit orbit) {
        // Each list is wrapped in a new ArrayList, so changes to the OrbitInfo lists do not write
        // back into the Orbit.
        return new OrbitInfo(
                new ArrayList<>(orbit.getTimezones()),
                new ArrayList<>(orbit.getRegionIsoCode()),
                new ArrayList<>(orbit.getGeoNameIds()),
                orbit.getEpgId()
        );
    }
}
