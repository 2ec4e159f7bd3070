package ru.welsavia.channelone.tv1player.di.module;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.KClass;

import org.jetbrains.annotations.NotNull;

/**
 * Base module with start params
 */
public interface DiModule {

    /**
     * Initialize all modules in list
     * */
    void initModules(@NotNull List<? extends DiModule> modules);

    /**
     * Different providers implementation,
     * see the realization for details
     * */
    @NotNull
    <T> Function0<T> getProvider(@NotNull KClass<T> kClass);
}
