/*
 * Supplies the map key and the fallback value that QualityRepository reads.
 */
package ru.obsavel.android.tv.player;

import org.jetbrains.annotations.NotNull;

public interface QualityProvider {
    @NotNull
    String getSuffix();

    @NotNull
    String getDefaultValue();
}
