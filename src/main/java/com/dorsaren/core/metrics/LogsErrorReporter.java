/*
 * ErrorReporter whose two overloads have empty bodies, so every report passed to it, including
 * through DefaultErrorReporter, has no effect; INSTANCE is the shared object.
 */
package com.dorsaren.core.metrics;

import org.jetbrains.annotations.NotNull;

public final class LogsErrorReporter implements ErrorReporter {
    @NotNull
    public static final LogsErrorReporter INSTANCE = new LogsErrorReporter();

    @Override
    public void reportError(@NotNull String tag, @NotNull String message, @NotNull Throwable throwable) {
    }

    @Override
    public void reportError(@NotNull String tag, @NotNull String message) {
    }
}
