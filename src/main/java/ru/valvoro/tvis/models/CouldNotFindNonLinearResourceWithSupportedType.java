package ru.valvoro.tvis.models;

import org.jetbrains.annotations.NotNull;

/**
 * 503 - CouldNotFindNonLinearResourceWithSupportedType
 * No NonLinear resource is found with a supported resource type.
 */
public final class CouldNotFindNonLinearResourceWithSupportedType extends ErrorTracking {
    /**
     * A per-instance final field; getCode returns it, so every instance reports 503 whatever the
     * cause.
     */
    public final int code = 503;
    @NotNull
    public final String message = "Could not find NonLinear resource with supported type";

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
