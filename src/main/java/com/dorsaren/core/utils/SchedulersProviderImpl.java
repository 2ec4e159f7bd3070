/*
 * Maps each role straight to the matching kotlinx.coroutines Dispatchers singleton and keeps no
 * state of its own.
 */
package com.dorsaren.core.utils;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

import org.jetbrains.annotations.NotNull;

public final class SchedulersProviderImpl implements SchedulersProvider {
    public SchedulersProviderImpl() {
    }

    /**
     * The int argument is ignored, so this constructor behaves exactly like the no-argument one.
     */
    public SchedulersProviderImpl(int i) {
    }

    @Override
    @NotNull
    public CoroutineDispatcher default_() {
        return Dispatchers.getDefault();
    }

    @Override
    @NotNull
    public CoroutineDispatcher io() {
        return Dispatchers.getIO();
    }

    @Override
    @NotNull
    public CoroutineDispatcher main() {
        // Dispatchers.Main only works when a main-dispatcher module, such as the Android one, is
        // on the classpath.
        return Dispatchers.getMain();
    }
}
