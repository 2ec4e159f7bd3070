/*
 * Gives the preload manager a target status for each integer ranking. setStatus and clear change
 * an override map, and getTargetPreloadStatus reads it, falling back to a 5000 ms specified-range
 * load. All three lock the instance, so updates and lookups from different threads don't
 * interleave.
 */
package ru.obsavel.android.tv.player.preload;

import android.util.SparseArray;

import androidx.media3.common.util.UnstableApi;
import androidx.media3.exoplayer.source.preload.DefaultPreloadManager;
import androidx.media3.exoplayer.source.preload.TargetPreloadStatusControl;

import org.jetbrains.annotations.NotNull;

/**
 * Per-ranking preload targets; rankings without an explicit status use the default range.
 */
@UnstableApi
public final class SlotTargetPreloadStatusControl implements TargetPreloadStatusControl<Integer, DefaultPreloadManager.PreloadStatus> {
   @NotNull
   public final DefaultPreloadManager.PreloadStatus defaultStatus;
   @NotNull
   public final SparseArray<DefaultPreloadManager.PreloadStatus> statuses;

   public SlotTargetPreloadStatusControl() {
      this.statuses = new SparseArray<>();
      this.defaultStatus = DefaultPreloadManager.PreloadStatus.specifiedRangeLoaded(5000L);
   }

   public final synchronized void clear(int rankingData) {
      this.statuses.remove(rankingData);
   }

   @NotNull
   @Override
   public synchronized DefaultPreloadManager.PreloadStatus getTargetPreloadStatus(Integer rankingData) {
      // rankingData unboxes to int for the lookup, so it must not be null. A ranking that was
      // cleared or never set returns the default status.
      DefaultPreloadManager.PreloadStatus status = this.statuses.get(rankingData);
      if (status == null) {
         status = this.defaultStatus;
      }

      return status;
   }

   public final synchronized void setStatus(int rankingData, @NotNull DefaultPreloadManager.PreloadStatus status) {
      this.statuses.put(rankingData, status);
   }
}
