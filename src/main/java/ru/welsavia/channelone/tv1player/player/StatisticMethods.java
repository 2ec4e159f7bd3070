/*
 * Read-only queries for statistics about the current video, its format, streaming rates and total
 * watch time.
 */
package ru.welsavia.channelone.tv1player.player;

import org.jetbrains.annotations.Nullable;

public interface StatisticMethods {

    @Nullable
    String getPlayingVideoFormat();

    int getVideoId();

    long getCurrentBandwidth();

    int getBitrate();

    int getSummaryWatchTime();
}
