package ru.valvoro.interfaces;

import org.jetbrains.annotations.NotNull;

import ru.valvoro.core.MulticastDelegate;

/**
 Интерфейс для воспроизведения контента.
 Реализация интерфейса может быть использована для создания видеоплеера.
 */
public interface Player extends AdControllerDelegate {

    /**
     Объект-компаньон интерфейса.
     */
    @NotNull
    Companion Companion = Player.Companion.$$INSTANCE;

    /**
     * Возвращает список слушателей событий воспроизведения плеера.
     * @return список слушателей событий воспроизведения плеера.
     */
    @NotNull
    MulticastDelegate<PlayerListener> getListeners();

    /**
     * Устанавливает список слушателей событий воспроизведения плеера.
     * @param value список слушателей событий воспроизведения плеера.
     */
    void setListeners(@NotNull MulticastDelegate<PlayerListener> value);

    /**
     * Устанавливает значение, позволяющее продолжать воспроизведение.
     * @param value Значение, позволяющее продолжить воспроизведение.
     */
    void setCanPlay(boolean value);

    /**
     Реализации методов по умолчанию.
     */
    final class DefaultImpls {
        /**
         Реализация adFinished() по умолчанию: ничего не делает.
         */
        public static void adFinished(@NotNull Player $this, boolean checkAdPlayback) {
        }
        /**
         Реализация shouldStartAd() по умолчанию: всегда возвращает true.
         */
        public static boolean shouldStartAd(@NotNull Player $this) {
            // Same result as AdControllerDelegate.DefaultImpls.shouldStartAd. This copy takes a
            // Player receiver so that Player implementors can delegate to it directly.
            return true;
        }
    }

    /**
     Объект-компаньон интерфейса Player.
     */
    final class Companion {

        /**
         * This is the only instance. The interface field Player.Companion is set from it, so both
         * names refer to the same object.
         */
        public static final Companion $$INSTANCE = new Companion();

    }


}
