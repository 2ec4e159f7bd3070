/*
 * PlayNextLoader with no up-next content: it supplies a SizeVideoFragment, finishes loading at
 * once by returning Unit without suspending, returns false for every click, and keeps the
 * interface defaults of no further pages and an empty snapshot.
 */
package ru.obsavel.android.tv.player.factory;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.leanback.app.VideoSupportFragment;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 1)
public final class WithoutUpNext implements PlayNextLoader {
	public static final int $stable = 0;

	@Override
	@NotNull
	public VideoSupportFragment provideVideoFragment() {
		return new SizeVideoFragment();
	}

	@Nullable
	@Override
	public Object upNextLoad(@NotNull Continuation<? super Unit> continuation) {
		return Unit.INSTANCE;
	}

	@Override
	public boolean onClick(@NotNull Object item) {
		return false;
	}
}
