/*
 * Derives tracking data from an Orbit by copying only its TNS heartbeat URL into a new
 * OrbitTrackingData; the singleton INSTANCE holds no state.
 */
package ru.welsavia.channelone.tv1player.api.mappers;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

import ru.welsavia.channelone.tv1player.api.model.Orbit;
import ru.welsavia.channelone.tv1player.api.model.OrbitTrackingData;

public final class OrbitTrackingInfoMapper {
    @NotNull
    public static final OrbitTrackingInfoMapper INSTANCE = new OrbitTrackingInfoMapper();

    private OrbitTrackingInfoMapper() {
    }

    @JvmStatic
    @NotNull
    public static final OrbitTrackingData map(@NotNull Orbit orbit) {
        return new OrbitTrackingData(orbit.getTnsHeartbeatUrl());
    }
}
