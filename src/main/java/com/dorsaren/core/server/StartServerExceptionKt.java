/*
 * Holds the message text that both StartServerException constructors place before the port number.
 */
package com.dorsaren.core.server;

import org.jetbrains.annotations.NotNull;

public final class StartServerExceptionKt {
    @NotNull
    public static final String MESSAGE_PREFIX = "Can`t start server on port=";
}
