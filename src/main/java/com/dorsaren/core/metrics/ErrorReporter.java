/*
 * Reports an error under a tag with a message, optionally with the Throwable that caused it.
 */
package com.dorsaren.core.metrics;

import org.jetbrains.annotations.NotNull;

public interface ErrorReporter {
    void reportError(@NotNull String tag, @NotNull String message, @NotNull Throwable throwable);

    void reportError(@NotNull String tag, @NotNull String message);
}
