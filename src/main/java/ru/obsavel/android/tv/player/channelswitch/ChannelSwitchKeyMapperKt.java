/*
 * Translates a remote-control KeyEvent into a channel switch direction, first by Android key code
 * and, failing that, by raw scan code.
 */
package ru.obsavel.android.tv.player.channelswitch;

import android.view.KeyEvent;

import java.util.Set;

import kotlin.collections.ArraysKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ChannelSwitchKeyMapperKt {
   /**
    * These scan codes are consulted only when the key code is KEYCODE_UNKNOWN; each set holds two
    * codes that map to the same direction.
    */
   @NotNull
   public static final Set<Integer> SCAN_CODE_CHANNEL_UP;
   @NotNull
   public static final Set<Integer> SCAN_CODE_CHANNEL_DOWN;

   static {
      SCAN_CODE_CHANNEL_UP = ArraysKt.toSet(new Integer[]{402, 104});
      SCAN_CODE_CHANNEL_DOWN = ArraysKt.toSet(new Integer[]{403, 109});
   }

   /**
    * Returns null for any key that matches neither the channel key codes nor the scan-code sets,
    * so callers must treat null as "not a channel key".
    */
   @Nullable
   public static final ChannelSwitchDirection toChannelSwitchDirection(@NotNull KeyEvent event) {
      // Channel up is mapped to PREVIOUS.
      if (event.getKeyCode() == KeyEvent.KEYCODE_CHANNEL_UP) {
         return ChannelSwitchDirection.PREVIOUS;
      } else if (event.getKeyCode() == KeyEvent.KEYCODE_CHANNEL_DOWN) {
         return ChannelSwitchDirection.NEXT;
      } else if (event.getKeyCode() == KeyEvent.KEYCODE_UNKNOWN && SCAN_CODE_CHANNEL_UP.contains(event.getScanCode())) {
         // Remotes without channel key codes are recognised by their scan codes
         return ChannelSwitchDirection.PREVIOUS;
      } else {
         return event.getKeyCode() == KeyEvent.KEYCODE_UNKNOWN && SCAN_CODE_CHANNEL_DOWN.contains(event.getScanCode()) ? ChannelSwitchDirection.NEXT : null;
      }
   }
}
