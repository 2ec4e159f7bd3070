/*
 * Commands a user-facing ad player accepts: playback control, navigation through a
 * VastViewGoToContext, and an active flag.
 */
package ru.valvoro.ctc_android_adsdk.view;

import org.jetbrains.annotations.NotNull;

import ru.valvoro.ctc_android_adsdk.adSettings.VastViewGoToContext;

public interface UserPlayerActions {
    void close();

    void goto_(@NotNull VastViewGoToContext context);

    boolean isActive();

    void pause();

    void reset();

    void resume();

    void setActive(boolean isActive);

    void skip();
}
