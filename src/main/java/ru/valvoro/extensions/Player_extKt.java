/*
 * Counts a player as playing only when it wants to play and is ready. play and pause change only
 * playWhenReady, leaving the current media and position alone.
 */
package ru.valvoro.extensions;

import androidx.annotation.OptIn;
import androidx.media3.common.Player;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.exoplayer.SimpleExoPlayer;

import org.jetbrains.annotations.NotNull;

public final class Player_extKt {
   @OptIn(markerClass = UnstableApi.class)
   public static final boolean isPlaying(@NotNull SimpleExoPlayer player) {
      boolean playing = false;
      // A buffering or idle player with playWhenReady set counts as not playing.
      if (player.getPlayWhenReady() && player.getPlaybackState() == Player.STATE_READY) {
         playing = true;
      }

      return playing;
   }

   @OptIn(markerClass = UnstableApi.class)
   public static final void pause(@NotNull SimpleExoPlayer player) {
      player.setPlayWhenReady(false);
   }

   @OptIn(markerClass = UnstableApi.class)
   public static final void play(@NotNull SimpleExoPlayer player) {
      player.setPlayWhenReady(true);
   }
}
