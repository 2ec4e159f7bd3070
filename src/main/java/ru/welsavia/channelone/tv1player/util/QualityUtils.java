/*
 * Maps video track dimensions to the player's quality levels, and saves or restores the chosen
 * level in preferences. Mapping keeps the input order and appends Auto at the end. Saving writes a
 * label such as "720p" or "Auto", and reading maps it back. Reading also accepts the word labels
 * "High", "Middle" and "Low".
 */
package ru.welsavia.channelone.tv1player.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

import ru.welsavia.channelone.tv1player.entities.Quality;
import ru.welsavia.channelone.tv1player.entities.VideoProperties;

/**
 *  Вспомогательные методы для работы с качеством
 */

public final class QualityUtils {
    @NotNull
    public static final QualityUtils INSTANCE = new QualityUtils();

    /**
     * Returns one entry per input, plus Auto at the end, so an empty input yields just [Auto].
     */
    @NotNull
    public final List<Quality> qualityMapper(@NotNull List<VideoProperties> propertiesList) {
        Collection<Quality> mapped = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(propertiesList, 10));

        for (VideoProperties it : propertiesList) {
            double rate = AspectRatioUtil.Companion.getAspectRatio(it.getHeight(), it.getWidth());
            double fourToThree = 1.2D;
            double sixteenToNine = 1.78D;
            // outside 4:3..16:9 the sides are compared against a smaller size scale
            Quality quality = fourToThree <= rate && rate <= sixteenToNine ? (it.getHeight() != 1080 && it.getWidth() != 1080 ? (it.getHeight() == 720 || it.getWidth() == 720 ? Quality.q720p.INSTANCE : (it.getHeight() == 480 || it.getWidth() == 480 ? Quality.q480p.INSTANCE : (it.getHeight() != 360 && it.getWidth() != 360 ? Quality.q240p.INSTANCE : Quality.q360p.INSTANCE))) : Quality.q1080p.INSTANCE) : (it.getHeight() != 270 && it.getWidth() != 270 ? (it.getHeight() == 180 || it.getWidth() == 180 ? Quality.q720p.INSTANCE : (it.getHeight() == 120 || it.getWidth() == 120 ? Quality.q480p.INSTANCE : (it.getHeight() != 90 && it.getWidth() != 90 ? Quality.q240p.INSTANCE : Quality.q360p.INSTANCE))) : Quality.q1080p.INSTANCE);
            mapped.add(quality);
        }

        List<Quality> qualityList = new ArrayList<>(mapped);
        qualityList.add(Quality.Auto.INSTANCE);
        return qualityList;
    }

    @NotNull
    public final Quality getFromSharedPreferences() {
        // With an empty default, a missing saved choice matches no case below and ends as Auto.
        String quality = PreferencesManager.INSTANCE.getQuality("");
        switch (quality) {
            case "Middle":
                return Quality.q480p.INSTANCE;
            case "Low":
                return Quality.q360p.INSTANCE;
            case "240p":
                return Quality.q240p.INSTANCE;
            case "360p":
                return Quality.q360p.INSTANCE;
            case "480p":
                return Quality.q480p.INSTANCE;
            case "720p":
                return Quality.q720p.INSTANCE;
            case "High":
                return Quality.q1080p.INSTANCE;
            case "1080p":
                return Quality.q1080p.INSTANCE;
            // Any other text, including "Auto" and the empty default, falls through to Auto.
            default:
                break;
        }

        return Quality.Auto.INSTANCE;
    }

    /**
     * Writes the label for each fixed level. Auto, and any other Quality, is saved as "Auto",
     * which getFromSharedPreferences reads back as Auto.
     */
    public final void saveToSharedPreferences(@NotNull Quality quality) {
        String value;
        if (quality.equals(Quality.q1080p.INSTANCE)) {
            value = "1080p";
        } else if (quality.equals(Quality.q720p.INSTANCE)) {
            value = "720p";
        } else if (quality.equals(Quality.q480p.INSTANCE)) {
            value = "480p";
        } else if (quality.equals(Quality.q360p.INSTANCE)) {
            value = "360p";
        } else {
            value = quality.equals(Quality.q240p.INSTANCE) ? "240p" : "Auto";
        }

        PreferencesManager.INSTANCE.setQuality(value);

    }

    private QualityUtils() {
    }


}
