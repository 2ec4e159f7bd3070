/*
 * Builds a switch context from the playable subset of a channel list, provided the current channel
 * is in it and there is another channel to switch to.
 */
package ru.obsavel.android.tv.player.channelswitch;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.obsavel.android.dao.model.tv.Channel;

public final class LiveChannelSwitchContextKt {
   /**
    * Returns null when fewer than two channels are playable or channelId is not among them. For
    * example, ids 3 and 5 where channel 5 lacks a stream URL leave one playable channel, so the
    * result is null.
    */
   @Nullable
   public static final LiveChannelSwitchContext toLiveChannelSwitchContext(@NotNull List<? extends Channel> mergedChannels, int channelId) {
      List<Channel> channels = playable(mergedChannels);
      if (channels.size() <= 1) {
         return null;
      }
      for (Channel channel : channels) {
         if (channel.getId() == channelId) {
            return new LiveChannelSwitchContext(channels);
         }
      }
      return null;
   }

   // Keeps channels that have an id, a type and a non-empty stream URL
   public static final List<Channel> playable(List<? extends Channel> channels) {
      List<Channel> result = new ArrayList<>();
      for (Channel channel : channels) {
         // Ids of zero or below are skipped.
         if (channel.getId() > 0 && channel.type != null) {
            Channel.Streams streams = channel.streams;
            String url;
            if (streams != null) {
               url = streams.url;
            } else {
               url = null;
            }
            if (url != null && url.length() != 0) {
               result.add(channel);
            }
         }
      }
      return result;
   }
}
