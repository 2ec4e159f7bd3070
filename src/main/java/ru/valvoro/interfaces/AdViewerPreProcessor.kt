package ru.valvoro.interfaces

/**
 Интерфейс AdViewerPreProcessor предоставляет метод для предварительной обработки данных рекламы.
 */
interface AdViewerPreProcessor {
    /**
     Предварительно обрабатывает данные рекламы.
     @param data Данные рекламы для предварительной обработки.
     @return Дескриптор предварительной обработки данных рекламы.
     */
    suspend fun preprocess(data: String): AdContentProvider<*>?
}
