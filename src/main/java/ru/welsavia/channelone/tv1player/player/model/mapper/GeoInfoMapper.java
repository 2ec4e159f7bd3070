/*
 * Converts balancer data into a GeoInfo of geo and country strings. A null input or a null field
 * becomes an empty string, so the result never carries null values.
 */
package ru.welsavia.channelone.tv1player.player.model.mapper;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.welsavia.channelone.tv1player.player.model.BalancerData;
import ru.welsavia.channelone.tv1player.player.model.GeoInfo;

public final class GeoInfoMapper {

    @NotNull
    public static final GeoInfoMapper INSTANCE = new GeoInfoMapper();

    private GeoInfoMapper() {
    }

    @JvmStatic
    @NotNull
    public final static GeoInfo mapToGeoInfo(@Nullable BalancerData item) {
        String geo = "";
        String country = "";

        // Each field is checked on its own, so a missing country does not discard a present geo. A
        // null item gives GeoInfo("", "").
        if (item != null && item.getGeo() != null) {
            geo = item.getGeo();
        }
        if (item != null && item.getCountry() != null) {
            country = item.getCountry();
        }
        return new GeoInfo(
                geo,
                country
        );
    }
}
