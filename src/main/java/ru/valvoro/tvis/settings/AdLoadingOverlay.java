package ru.valvoro.tvis.settings;

import android.view.View;

import org.jetbrains.annotations.NotNull;

/**
 * Интерфейс для элементов интерфейса, отображаемых во время загрузки рекламы.
 */
public interface AdLoadingOverlay {
    /**
     * View оверлея
     */
    @NotNull
    View getView();

    /**
     * Запуск анимации загрузки
     */
    void startLoadingAnimation();

    /**
     * Остановка анимации загрузки
     */
    void endLoadingAnimation();
}
