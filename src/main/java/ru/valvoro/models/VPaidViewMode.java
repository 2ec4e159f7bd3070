package ru.valvoro.models;

import org.jetbrains.annotations.NotNull;

/**
 * Перечисление режимов просмотра рекламы VPAID-формата.
 *
 * @param value значение режима просмотра
 */
public enum VPaidViewMode {

    NORMAL("normal"),

    THUMBNAIL("thumbnail"),

    FULLSCREEN("fullscreen");

    /**
     * value is lowercase while name() returns "NORMAL", so the two strings are not
     * interchangeable.
     */
    @NotNull
    public final String value;

    VPaidViewMode(@NotNull String value) {
        this.value = value;
    }

    @NotNull
    public final String getValue() {
        return value;
    }

}
