package ru.valvoro.models;

import org.jetbrains.annotations.NotNull;

/**
 * Этот класс содержит константу ERRORCODE - макрос кода ошибки.
 */
public final class ErrorTrackingKt {
    /**
     * The token keeps its square brackets, the same literal form as the Bracket keys.
     */
    @NotNull
    public static final String ERRORCODE = "[ERRORCODE]";
}
