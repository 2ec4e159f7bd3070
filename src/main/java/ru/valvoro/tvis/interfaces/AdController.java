/*
 * Controls an ad session and, as a PlayerListener, also receives playback events.
 */
package ru.valvoro.tvis.interfaces;

import org.jetbrains.annotations.NotNull;

public interface AdController extends PlayerListener {
    void initialize(@NotNull Object config) throws Exception;
    void refresh();
    void cancel();
}
