package ru.valvoro.interfaces;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import ru.valvoro.ctc_android_adsdk.AdController;

/**
 * Интерфейс AdControllerDelegate определяет методы, которые могут быть реализованы для
 * управления рекламным контроллером.
 */
public interface AdControllerDelegate {

    /**
     * Запускается, когда рекламный контроллер готов к работе.
     *
     * @param controller Экземпляр {@link AdController},
     * для которого вызывается это событие.
     * @param position Список позиций рекламы.
     */
    void onAdControllerReady(@NotNull AdController controller,
                             @NotNull List<Double> position);

    /**
     * Запускается, когда показ рекламы завершен.
     *
     * @param checkAdPlayback флаг, переданный контроллером
     */
    void adFinished(boolean checkAdPlayback);

    /**
     * Проверяет, следует ли запускать рекламу.
     *
     * @return true, если рекламу следует запустить, иначе false
     */
    boolean shouldStartAd();

    /**
     * Реализации методов по умолчанию.
     */
    final class DefaultImpls {
        /**
         * Метод с реализацией по умолчанию для метода adFinished().
         *
         * @param $this Экземпляр класса AdControllerDelegate
         */
        public static void adFinished(@NotNull AdControllerDelegate $this, boolean checkAdPlayback) {
        }

        /**
         * Метод с реализацией по умолчанию для метода shouldStartAd().
         *
         * @param $this Экземпляр класса AdControllerDelegate
         *
         * @return всегда true.
         */
        public static boolean shouldStartAd(@NotNull AdControllerDelegate $this) {
            // Default answer, so any delegate that calls this from its own shouldStartAd lets
            // every ad start. The delegate comes in as $this because a static helper on an
            // interface has no receiver. The matching adFinished default ignores checkAdPlayback
            // and does nothing.
            return true;
        }
    }
}
