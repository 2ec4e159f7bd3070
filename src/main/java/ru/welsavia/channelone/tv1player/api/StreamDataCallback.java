package ru.welsavia.channelone.tv1player.api;

import org.jetbrains.annotations.NotNull;

import ru.welsavia.channelone.tv1player.api.model.LiveStreamApiDataSource;
import ru.welsavia.channelone.tv1player.api.model.OrbitTrackingData;
import ru.welsavia.channelone.tv1player.player.model.OrbitInfo;

/**
 * Collects and sends stream data
 */
public interface StreamDataCallback {

    /**
     * Collects api data
     * @param data api data
     * @param orbitData data of available orbits
     */
    void collectStreamData(
        @NotNull LiveStreamApiDataSource data,
        @NotNull OrbitTrackingData orbitData
    );

    /**
     * Sends data of the selected orbit
     * @param orbit data of the selected orbit
     */
    void sendSelectedOrbit(@NotNull OrbitInfo orbit);
}
