/*
 * Video fragment that forwards size changes to the parent only when both dimensions are positive,
 * so a 0 by 0 report is dropped instead of reaching the parent's handling.
 */
package ru.obsavel.android.tv.player.factory;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.leanback.app.VideoSupportFragment;

@StabilityInferred(parameters = 0)
public class SizeVideoFragment extends VideoSupportFragment {
	public static final int $stable = 8;

	@Override
	public void onVideoSizeChanged(int width, int height) {
		if (width > 0 && height > 0) {
			super.onVideoSizeChanged(width, height);
		}
	}
}
