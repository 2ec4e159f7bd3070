/*
 * Identifies one ad link by ad type and list position, and carries extra placeholder values that
 * DataAds substitutes into that link.
 */
package nsk.ads.sdk.library.configurator.data;

import android.util.ArrayMap;

import androidx.annotation.NonNull;

import java.util.Map;

import nsk.ads.sdk.library.configurator.enums.AdType;

/**
 * Класс для получения ссылки по adType и position
 */
public class VastUrlData {
    private final AdType adType;
    private final int position;
    /**
     * DataAds applies each key as a case-insensitive regular expression and inserts the value
     * literally; the map starts empty and only grows.
     */
    private final ArrayMap<String, String> paramsForPlaceholder;


    public VastUrlData(AdType adType,
                       int position) {
        this.adType = adType;
        this.position = position;
        paramsForPlaceholder = new ArrayMap<>();
    }

    public AdType getAdType() {
        return adType;
    }

    public ArrayMap<String, String> getParamsForPlaceholder() {
        return paramsForPlaceholder;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Merges rather than replaces: existing keys are overwritten and the others are kept.
     */
    public void setParamsForPlaceholder(@NonNull Map<String, String> newParams) {
        paramsForPlaceholder.putAll(newParams);
    }

    @Override
    public String toString() {
        return "VastUrlData{" +
                "adType=" + adType +
                ", position=" + position +
                '}';
    }
}
