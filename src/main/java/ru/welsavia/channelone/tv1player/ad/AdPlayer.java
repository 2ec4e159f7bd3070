/*
 * Ad playback contract for a player. It covers live and catch-up pre-roll and pause-roll slots,
 * plus mid-roll preloading and start checks driven by the media playhead.
 */
package ru.welsavia.channelone.tv1player.ad;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.welsavia.channelone.tv1player.api.entries.AdInjection;
import ru.welsavia.channelone.tv1player.player.model.AdType;

public interface AdPlayer {
    /**
     * Each slot method is a Kotlin suspend function seen from Java, so its Object result may be
     * the coroutine suspension marker rather than a real value.
     */
    @Nullable
    Object tryShowPreRollSlot(@NotNull Continuation<? super Unit> continuation);

    @Nullable
    Object tryShowPauseRollSlot(@NotNull Continuation<? super Unit> continuation);

    @Nullable
    Object tryShowCatchupPreRollSlot(@NotNull Continuation<? super Unit> continuation);

    @Nullable
    Object tryShowCatchupPauseRollSlot(@NotNull Continuation<? super Unit> continuation);

    void windupPreloadMidRoll(@NotNull AdInjection injection, long mediaPlayHeadTs, @Nullable Integer slotIndex, @NotNull AdType adType);

    /**
     * Takes the whole injection list, the current playhead and a live offset, and leaves to the
     * implementation whether any mid-roll should start now.
     */
    void startMidRollIfNeed(long mediaPlayHeadTs, @NotNull List<AdInjection> injections, @NotNull AdType adType, long liveOffset);
}
