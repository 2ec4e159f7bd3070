/*
 * Single-method callback to start video; its Boolean argument may be null.
 */
package ru.obsavel.android.player.core.ui;

import org.jetbrains.annotations.Nullable;

public interface VideoStartCallback {
    void startVideo(@Nullable Boolean isWorkNextEpisode);
}
