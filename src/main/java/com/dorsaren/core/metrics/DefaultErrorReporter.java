/*
 * ErrorReporter that forwards both overloads unchanged to the LogsErrorReporter singleton captured
 * at construction. INSTANCE is a shared ready-made object, though new instances can also be
 * created.
 */
package com.dorsaren.core.metrics;

import org.jetbrains.annotations.NotNull;

public final class DefaultErrorReporter implements ErrorReporter {
    /**
     * Always LogsErrorReporter.INSTANCE; the field is final, so the target cannot be swapped after
     * construction.
     */
    public final LogsErrorReporter delegate;
    @NotNull
    public static final DefaultErrorReporter INSTANCE = new DefaultErrorReporter();

    public DefaultErrorReporter() {
        this.delegate = LogsErrorReporter.INSTANCE;
    }

    @Override
    public void reportError(@NotNull String tag, @NotNull String message, @NotNull Throwable throwable) {
        this.delegate.reportError(tag, message, throwable);
    }

    @Override
    public void reportError(@NotNull String tag, @NotNull String message) {
        this.delegate.reportError(tag, message);
    }
}
