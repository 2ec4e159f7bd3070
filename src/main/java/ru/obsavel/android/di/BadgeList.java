/*
 * Declares what a source of badge data must supply: a non-null map from string keys to BadgeInfo
 * entries.
 */
package ru.obsavel.android.di;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

import ru.obsavel.android.dao.model.kino.labels.BadgeInfo;

public interface BadgeList {

    @NotNull
    Map<String, BadgeInfo> badges();
}
