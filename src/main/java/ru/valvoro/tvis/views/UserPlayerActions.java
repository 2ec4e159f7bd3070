/*
 * Commands a player takes from the user, plus an active flag that can be read and set, and a
 * reset.
 */
package ru.valvoro.tvis.views;

import org.jetbrains.annotations.NotNull;

import ru.valvoro.tvis.settings.VastViewGoToContext;

public interface UserPlayerActions {
    boolean isActive();

    void setActive(boolean active);

    void reset();

    void resume();

    void pause();

    void goto_(@NotNull VastViewGoToContext context);

    void close();

    void skip();
}
