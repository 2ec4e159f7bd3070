package ru.valvoro.interfaces;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 Интерфейс AdViewerPreProcessor предоставляет метод для предварительной обработки данных рекламы.
 */
public interface AdViewerPreProcessor {
    /**
     Предварительно обрабатывает данные рекламы.
     @param data Данные рекламы для предварительной обработки.
     @return Дескриптор предварительной обработки данных рекламы.
     */
    @Nullable
    public Object preprocess(@NotNull String data, @NotNull Continuation<? super AdContentProvider<?>> continuation);

}
