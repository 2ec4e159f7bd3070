/*
 * Abstraction naming three coroutine dispatchers (default, IO, main), so an implementation decides
 * which dispatcher backs each role.
 */
package com.dorsaren.core.utils;

import kotlinx.coroutines.CoroutineDispatcher;

import org.jetbrains.annotations.NotNull;

public interface SchedulersProvider {
    @NotNull
    public CoroutineDispatcher default_();

    @NotNull
    public CoroutineDispatcher io();

    @NotNull
    public CoroutineDispatcher main();
}
