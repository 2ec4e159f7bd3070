/*
 * Contract for an ad controller: it can try the pre-roll and pause-roll slots, preload a mid-roll
 * for an AdInjection with a start time and optional block position, and be given playback
 * timestamps to decide on starting a mid-roll.
 */
package ru.welsavia.channelone.tv1player.player;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.welsavia.channelone.tv1player.api.entries.AdInjection;

public interface AdPlayer {
    void tryShowPreRollSlot();

    void tryShowPauseRollSlot();

    void windupPreloadMidRoll(@NotNull AdInjection adInjection, long startAtMs, @Nullable Integer blockPos);

    void checkTimestampAndStartMidRollIfNeed(long timestampMs, boolean isDifferentChannel);
}
