/*
 * Leanback play/pause action that steps its index once when built, so it starts on pause (index 1)
 * rather than play (index 0).
 */
package ru.obsavel.android.tv.ui.activity.valvoroPlayer;

import android.content.Context;

import androidx.leanback.widget.PlaybackControlsRow;

import org.jetbrains.annotations.NotNull;

public final class ValvoroPlayPause extends PlaybackControlsRow.PlayPauseAction {


    public ValvoroPlayPause(@NotNull Context context) {
        super(context);
        nextIndex();
    }

}
