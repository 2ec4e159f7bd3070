/*
 * Code 100 error with fixed text; getMessage overrides Throwable's, so the text appears in
 * toString and stack traces without a constructor argument.
 */
package ru.valvoro.tvis.models;

import org.jetbrains.annotations.NotNull;

/**
 * 100 - XmlParsingError
 * VAST XML parsing error.
 */
public final class XmlParsingError extends ErrorTracking {
    public final int code = 100;
    @NotNull
    public final String message = "VAST XML parsing error";

    @Override
    public int getCode() {
        return code;
    }

    @Override
    @NotNull
    public String getMessage() {
        return message;
    }
}
