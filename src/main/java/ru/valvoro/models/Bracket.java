package ru.valvoro.models;

import org.jetbrains.annotations.NotNull;

/**
 * Перечисление макросов в квадратных скобках.
 *
 * @param bracketKey ключ скобки, по которому определяется ее тип
 */
public enum Bracket {
    APIFRAMEWORKS("[APIFRAMEWORKS]"),
    VASTVERSIONS("[VASTVERSIONS]"),
    TIMESTAMP("[TIMESTAMP]"),
    MEDIAPLAYHEAD("[MEDIAPLAYHEAD]"),
    /**
     * Unlike the other keys, this is a regex with a lazy match. For "[A]x[B]" it matches "[A]" and
     * "[B]" separately, not the whole span.
     */
    UNKNOWN_BRACKET("\\[.*?\\]");

    @NotNull
    public final String bracketKey;

    Bracket(@NotNull String bracketKey) {
        this.bracketKey = bracketKey;
    }

    @NotNull
    public final String getBracketKey() {
        return bracketKey;
    }
}
