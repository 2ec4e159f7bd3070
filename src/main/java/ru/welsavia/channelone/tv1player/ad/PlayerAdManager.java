/*
 * Player-facing ad manager that extends AdPlayer with session setup, playhead and bitrate updates,
 * and calls to abort, skip, clear or release ads.
 */
package ru.welsavia.channelone.tv1player.ad;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.welsavia.channelone.tv1player.epg.EpgProvider;
import ru.welsavia.channelone.tv1player.player.model.AdType;
import ru.welsavia.channelone.tv1player.player.model.PlayerDataSource;

public interface PlayerAdManager extends AdPlayer {
    /**
     * Returns a nullable ad type, so callers must handle null.
     */
    @Nullable
    AdType abortCurrentAd();

    boolean isAdPlaying();

    void resetLastAdSlotEndTimestamp();

    /**
     * The EPG provider may be null, while the data source and both resolvers are required.
     */
    void initializeSessionData(@Nullable EpgProvider epgProvider, @NotNull PlayerDataSource playerDataSource, @NotNull AdMustacheResolver adsMustacheResolver, @NotNull AdBracketsResolver bracketsResolver);

    void updateMediaPlayHeadTimestamp(long mediaPlayHeadTimestampSec);

    void updateMainContentBitrate(int bitrateKbps);

    void skipCurrentAd();

    void clearCurrentAd();

    void release();
}
