/*
 * Compares map entries keyed by PreloadSlot by a rank taken from the controller's enum switch
 * mapping. Slots mapped to case 1 rank 0, case 2 ranks 1, and every other slot ranks 2, so lower
 * ranks sort first.
 */
package ru.obsavel.android.tv.player.preload;

import java.util.Comparator;
import java.util.Map;

import kotlin.comparisons.ComparisonsKt;

/**
 * Orders pending preload entries by the rank of their slot.
 */
public final class PlayerPreloadController$maybeActivatePendingPreloads$$inlined$sortedBy$1<T> implements Comparator<T> {
   @Override
   public final int compare(T a, T b) {
      PreloadSlot slot = (PreloadSlot)((Map.Entry)a).getKey();
      Integer rank;
      switch (PlayerPreloadController.WhenMappings.$EnumSwitchMapping$1[slot.ordinal()]) {
         case 1:
            rank = 0;
            break;
         case 2:
            rank = 1;
            break;
         default:
            rank = 2;
      }

      // The second entry is ranked with the same mapping. For example, a case-1 slot against a
      // default slot gives compareValues(0, 2), which is negative, so the case-1 entry comes
      // first; equal ranks give 0.
      slot = (PreloadSlot)((Map.Entry)b).getKey();
      Integer otherRank;
      switch (PlayerPreloadController.WhenMappings.$EnumSwitchMapping$1[slot.ordinal()]) {
         case 1:
            otherRank = 0;
            return ComparisonsKt.compareValues(rank, otherRank);
         case 2:
            otherRank = 1;
            return ComparisonsKt.compareValues(rank, otherRank);
         default:
            otherRank = 2;
            return ComparisonsKt.compareValues(rank, otherRank);
      }
   }
}
