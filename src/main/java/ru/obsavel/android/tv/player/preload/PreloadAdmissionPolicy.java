/*
 * Decides whether a preload slot may start, whether it counts for deferral, and how much to scale
 * its preload. The inputs are the memory mode, an available figure against a threshold, the
 * playback phase and the elapsed play time.
 */
package ru.obsavel.android.tv.player.preload;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.media3.common.util.UnstableApi;

import org.jetbrains.annotations.NotNull;

import ru.obsavel.android.tv.util.playback.PlaybackMemoryMode;

/**
 * Central admission rules for speculative preloads.
 */
@StabilityInferred(parameters = 1)
@UnstableApi
public final class PreloadAdmissionPolicy {
   public static final int $stable = 0;
   @NotNull
   public static final PreloadAdmissionPolicy INSTANCE = new PreloadAdmissionPolicy();

   public PreloadAdmissionPolicy() {
   }

   /**
    * Returns false in CRITICAL mode or when available is below threshold; otherwise it returns
    * true only for next-in-playlist, content-resume and ad slots.
    */
   public final boolean shouldDefer(@NotNull PreloadSlot slot, @NotNull PlaybackMemoryMode mode, long available, long threshold) {
      if (mode == PlaybackMemoryMode.CRITICAL) {
         return false;
      } else if (available < threshold) {
         return false;
      } else {
         return slot == PreloadSlot.NEXT_IN_PLAYLIST || slot == PreloadSlot.CONTENT_RESUME || slot.isAdSlot();
      }
   }

   public final boolean isSlotAllowed(
         @NotNull PreloadSlot slot,
         @NotNull PlaybackMemoryMode mode,
         long available,
         long threshold,
         @NotNull PlayerPreloadController.PlaybackPhase phase,
         long timeSincePlaybackStartMs,
         boolean isLongFormContent,
         boolean isLastInPlaylist
   ) {
      if (mode == PlaybackMemoryMode.CRITICAL) {
         return false;
      } else if (available < threshold) {
         return false;
      } else if (mode == PlaybackMemoryMode.MODERATE && slot.isAdSlot()) {
         return false;
      } else {
         // Once past the shared memory gates, content resume needs NORMAL mode during ad playback.
         // Next-in-playlist needs a following item, a phase other than ad playback or transition,
         // and 15000 ms played. Every other slot needs steady content playback.
         switch (slot) {
            case CONTENT_RESUME:
               return mode == PlaybackMemoryMode.NORMAL && phase == PlayerPreloadController.PlaybackPhase.AD_PLAYBACK;
            case NEXT_IN_PLAYLIST:
               return !isLastInPlaylist && phase != PlayerPreloadController.PlaybackPhase.AD_PLAYBACK && phase != PlayerPreloadController.PlaybackPhase.TRANSITION && timeSincePlaybackStartMs >= 15000L;
            default: {
               long minPlaybackMs;
               // Example: at 12000 ms of steady playback a short item passes the 10000 ms floor,
               // while long-form content still waits until 15000 ms.
               if (isLongFormContent) {
                  minPlaybackMs = 15000L;
               } else {
                  minPlaybackMs = 10000L;
               }

               return phase == PlayerPreloadController.PlaybackPhase.CONTENT_STEADY && timeSincePlaybackStartMs >= minPlaybackMs;
            }
         }
      }
   }

   public final float preloadMultiplier(@NotNull PreloadSlot slot, @NotNull PlaybackMemoryMode mode) {
      // Only next-in-playlist in MODERATE mode is halved to 0.5; every other combination keeps
      // 1.0.
      return mode == PlaybackMemoryMode.MODERATE && slot == PreloadSlot.NEXT_IN_PLAYLIST ? 0.5F : 1.0F;
   }
}
