package ru.valvoro.interfaces;

import android.view.View;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.Deferred;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.valvoro.interfaces.adstate.AdMeta;

/**
 Интерфейс для провайдера контента рекламы.
 @param <T> тип представления рекламы, который наследуется от View и реализует AdView.
 */
public interface AdContentProvider<T extends View & AdView> {


    /**
     Рекламное представление.
     @return Возвращает рекламное представление типа T.
     */
    @Nullable
    T adView();
    /**
     Получает контент рекламы.
     @return Возвращает дескриптор данных.
     */
    @Nullable
    Object getData(@NotNull Continuation<? super Deferred<?>> continuation);

    /**
     Получает мета-информацию рекламы.
     @return Возвращает дескриптор мета-информации.
     */
    @Nullable
    Object getMeta(@NotNull Continuation<? super Deferred<? extends AdMeta>> continuation);
}
