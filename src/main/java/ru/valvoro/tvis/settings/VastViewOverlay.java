package ru.valvoro.tvis.settings;

import android.view.View;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Панель, отображающая таймер видео, текст рекламы и возможность перехода по ссылке
 */
public interface VastViewOverlay {
    /**
     * View оверлея
     */
    @NotNull
    View getView();

    /**
     * Passing null removes the listener, so user actions on the overlay reach no one.
     */
    void setActionListener(@Nullable VastViewOverlayListener listener);

    /**
     * Обновляет время видео в счетчике
     */
    void updateCounter(double current, double duration);

    /**
     * @param title - текст рекламного сообщения
     */
    void adTitleText(@Nullable String title);

    /**
     * @param label - текст линка для перехода
     */
    void adLinkText(@Nullable String label);

    /**
     * @param playing - playing if true and pause if false
     */
    void isPlaying(boolean playing);

    /**
     * @param active - interactive if true and not interactive if false
     */
    void isInteractive(boolean active);

    /**
     * @param loading - in loading state if true and not if false
     */
    void isLoading(boolean loading);

    /**
     * @param canSkip - skipping available if true
     */
    void canSkip(boolean canSkip);

    /**
     * @param canGoto - linked page opening available if true
     */
    void canGoto(boolean canGoto);

    /**
     * @param canClose - closing available if true
     */
    void canClose(boolean canClose);

}
