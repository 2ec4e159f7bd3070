package ru.valvoro.models;

import org.jetbrains.annotations.NotNull;

/**
 * Перечисление макросов в фигурных (мусташ) скобках.
 *
 * @param mustacheKey ключ мусташ-скобки, по которому определяется ее значение
 */
public enum Mustache {
    /**
     * Each key includes its double braces, so a text search for a key matches "{{GAID}}" and never
     * a bare "GAID".
     */
    AD_SLOT_REMAIN_SEC("{{AD_SLOT_REMAIN_SEC}}"),
    SDK_VERSION("{{SDK_VERSION}}"),
    GAID("{{GAID}}"),
    RUID("{{RUID}}");

    @NotNull
    public final String mustacheKey;

    Mustache(@NotNull String mustacheKey) {
        this.mustacheKey = mustacheKey;
    }

    @NotNull
    public final String getMustacheKey() {
        return mustacheKey;
    }
}
