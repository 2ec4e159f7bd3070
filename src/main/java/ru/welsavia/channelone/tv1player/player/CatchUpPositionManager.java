/*
 * Holds optional DVR and VOD playback positions in milliseconds; the getters return null when no
 * position is held.
 */
package ru.welsavia.channelone.tv1player.player;

import org.jetbrains.annotations.Nullable;

public interface CatchUpPositionManager {

    @Nullable
    Long getDvrPositionMs();

    void setDvrPositionMs(long positionMs);

    @Nullable
    Long getVodPositionMs();

    void setVodPositionMs(long positionMs);

    void clear();
}
