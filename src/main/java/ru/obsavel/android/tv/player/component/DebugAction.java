/*
 * Playback control action that adds nothing to Leanback's MoreActions: it only passes the context
 * to the parent constructor, so only its type sets it apart.
 */
package ru.obsavel.android.tv.player.component;

import android.content.Context;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.leanback.widget.PlaybackControlsRow;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
public final class DebugAction extends PlaybackControlsRow.MoreActions {
	public static final int $stable = 8;

	public DebugAction(@NotNull Context context) {
		super(context);
	}
}
