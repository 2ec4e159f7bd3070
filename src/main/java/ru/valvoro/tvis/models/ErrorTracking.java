/*
 * Base throwable for ad errors, where each subclass supplies a numeric code and a non-null
 * message.
 */
package ru.valvoro.tvis.models;

import org.jetbrains.annotations.NotNull;

public abstract class ErrorTracking extends Throwable {
    public abstract int getCode();

    @Override
    @NotNull
    public abstract String getMessage();
}
