/*
 * Receives available subtitles as a non-null list; implementations should still handle an empty
 * list.
 */
package ru.welsavia.channelone.tv1player.player.listeners;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import ru.welsavia.channelone.tv1player.entities.Subtitle;

public interface OnSubtitlesAvailableListener {

    void onSubtitlesAvailable(@NotNull List<Subtitle> subtitles);
}
