/*
 * Receives the fetched quality list, which may be null, so implementations must handle a missing
 * list as well as an empty one.
 */
package ru.welsavia.channelone.tv1player.player.listeners;

import java.util.List;

import org.jetbrains.annotations.Nullable;

import ru.welsavia.channelone.tv1player.entities.Quality;

public interface OnFetchAvailableQualitiesListener {

    void onFetchAvailableQualities(@Nullable List<? extends Quality> qualities);
}
