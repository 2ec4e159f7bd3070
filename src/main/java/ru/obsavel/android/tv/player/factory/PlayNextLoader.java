/*
 * Contract for the player's up-next source: it supplies the video fragment, loads entries as a
 * suspend call through the continuation, and handles item clicks; by default no further pages load
 * and the snapshot is empty.
 */
package ru.obsavel.android.tv.player.factory;

import androidx.leanback.app.VideoSupportFragment;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PlayNextLoader {
	@NotNull
	VideoSupportFragment provideVideoFragment();
	
	@Nullable
	Object upNextLoad(@NotNull Continuation<? super Unit> continuation);
	
	boolean onClick(@NotNull Object item);
	
	@Nullable
	default Object tryLoadNextPage(@NotNull Continuation<? super Boolean> continuation) {
		return false;
	}
	
	@NotNull
	default List<Object> snapshot() {
		return EmptyList.INSTANCE;
	}
}
