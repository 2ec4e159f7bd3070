package ru.valvoro.interfaces;

import org.jetbrains.annotations.Nullable;

/**
 SlotLengthInterface - это интерфейс для работы с длиной слота.
 Он содержит методы для получения текущей длины слота и обновления длины слота.
 */
public interface SlotLengthInterface {

    /**
     * Возвращает текущую длину слота в секундах.
     *
     * @return текущая длина слота в секундах
     */
    @Nullable
    Long getCurrentSlotLengthSec();

    /**
     * Обновляет длину слота.
     *
     * @param value новое значение длины слота
     */
    void updateSlotLength(long value);
}
