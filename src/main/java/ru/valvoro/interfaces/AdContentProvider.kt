package ru.valvoro.interfaces

import android.view.View
import kotlinx.coroutines.Deferred
import ru.valvoro.interfaces.adstate.AdMeta

/**
 Интерфейс для провайдера контента рекламы.
 @param <T> тип представления рекламы, который наследуется от View и реализует AdView.
 */
interface AdContentProvider<T> where T : View, T : AdView {
    /**
     Рекламное представление.
     @return Возвращает рекламное представление типа T.
     */
    fun adView(): T?

    /**
     Получает контент рекламы.
     @return Возвращает дескриптор данных.
     */
    suspend fun getData(): Deferred<*>?

    /**
     Получает мета-информацию рекламы.
     @return Возвращает дескриптор мета-информации.
     */
    suspend fun getMeta(): Deferred<AdMeta?>?
}
