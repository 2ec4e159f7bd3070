package ru.valvoro.tvis.settings;

/**
 * Линк, по которому происходит переход
 */
public enum VastViewGoToContext {
    /**
     * Переход по линку в виде плашки
     */
    Label,

    /**
     * Переход в полноэкранном режиме
     */
    Fullscreen
}
