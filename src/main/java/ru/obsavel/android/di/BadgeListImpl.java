/*
 * Implements BadgeList by reading the labels map out of the configuration held by an injected
 * SettingsRepository. The configuration is fetched again on every call, so nothing is cached here.
 */
package ru.obsavel.android.di;

import java.util.Map;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

import ru.obsavel.android.dao.SettingsRepository;
import ru.obsavel.android.dao.model.kino.labels.BadgeInfo;

public final class BadgeListImpl implements BadgeList {

    @NotNull
    public final SettingsRepository config;

    @Inject
    public BadgeListImpl(@NotNull SettingsRepository config) {
        this.config = config;
    }

    @Override
    @NotNull
    public Map<String, BadgeInfo> badges() {
        // Returns the labels map exactly as the configuration holds it, with no copy or filtering.
        return config.getConfig().getLabels();
    }
}
