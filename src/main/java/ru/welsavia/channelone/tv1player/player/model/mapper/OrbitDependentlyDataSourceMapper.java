/*
 * Copies the three ad-related URLs and the ad skip-button disabled positions from a live stream
 * API data source into the player's OrbitDependentlyDataSource model.
 */
package ru.welsavia.channelone.tv1player.player.model.mapper;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

import ru.welsavia.channelone.tv1player.api.model.LiveStreamApiDataSource;
import ru.welsavia.channelone.tv1player.player.model.OrbitDependentlyDataSource;

public final class OrbitDependentlyDataSourceMapper {

    @NotNull
    public static final OrbitDependentlyDataSourceMapper INSTANCE = new OrbitDependentlyDataSourceMapper();

    private OrbitDependentlyDataSourceMapper() {
    }

    @JvmStatic
    @NotNull
    public final static OrbitDependentlyDataSource map(@NotNull LiveStreamApiDataSource apiModel) {
        // Values pass through unchanged, in constructor argument order. Unlike the geo and
        // restriction mappers, no defaults are substituted here, so whatever the API model returns
        // reaches the player model as is.
        return new OrbitDependentlyDataSource(
                apiModel.getAdInjectionsScheduleUrl(),
                apiModel.getAdRestrictionsApiUrl(),
                apiModel.getAdSkipButtonDisabledPositions(),
                apiModel.getDvrAdInjectionsUrl()
        );
    }
}
