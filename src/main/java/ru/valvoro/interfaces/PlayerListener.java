package ru.valvoro.interfaces;

/**
 * PlayerListener - это интерфейс для обычных слушателей событий для видеоплеера.
 */
public interface PlayerListener {

    /**
     * Метод, который запускается при начале воспроизведения.
     */
    void playerWillStartPlaying();

    /**
     * Метод, который запускается при продолжении воспроизведения после паузы.
     */
    void playerWillContinue();

    /**
     * Метод, который запускается при постановке воспроизведения на паузу.
     */
    void playerWillPause();

    /**
     * Метод, который запускается при изменении текущей позиции воспроизведения.
     *
     * @param position текущая позиция воспроизведения
     */
    void playerPlayed(double position);

    /**
     * Метод, который запускается при завершении воспроизведения.
     */
    void playerDidEndPlaying();
}
