/*
 * Holds a quality choice in memory, keyed by the provider's suffix, and falls back to the
 * provider's default when nothing is stored under that key.
 */
package ru.obsavel.android.tv.player;

import androidx.compose.runtime.internal.StabilityInferred;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class QualityRepository {
    @NotNull
    public final QualityProvider qualityProvider;
    @NotNull
    public final Map<String, String> inMemoryQuality;

    public QualityRepository(@NotNull QualityProvider qualityProvider) {
        this.qualityProvider = qualityProvider;
        inMemoryQuality = new LinkedHashMap<>();
    }

    @NotNull
    public final QualityProvider getQualityProvider() {
        return qualityProvider;
    }

    @NotNull
    public final String getTvQuality() {
        // Both methods read the suffix on every call, so a provider that returns a different
        // suffix reads and writes a different entry. Before any set, or if a null was stored, the
        // default is returned.
        String quality = inMemoryQuality.get(qualityProvider.getSuffix());
        return quality == null ? qualityProvider.getDefaultValue() : quality;
    }

    public final void setTvQuality(@NotNull String quality) {
        inMemoryQuality.put(qualityProvider.getSuffix(), quality);
    }
}
