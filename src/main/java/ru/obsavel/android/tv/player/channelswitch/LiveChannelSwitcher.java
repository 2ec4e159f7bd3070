/*
 * Single operation to switch the live channel by direction.
 */
package ru.obsavel.android.tv.player.channelswitch;

import org.jetbrains.annotations.NotNull;

public interface LiveChannelSwitcher {
   boolean switchChannel(@NotNull ChannelSwitchDirection direction);
}
