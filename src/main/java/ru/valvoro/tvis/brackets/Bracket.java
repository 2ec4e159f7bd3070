/*
 * Lists the URL macros as literal square-bracket tokens that are replaced by plain
 * case-insensitive text search. The one exception is UNKNOWN_BRACKET, whose key is a regular
 * expression.
 */
package ru.valvoro.tvis.brackets;

import org.jetbrains.annotations.NotNull;

public enum Bracket {
    MEDIAPLAYHEAD("[MEDIAPLAYHEAD]"),

    TIMESTAMP("[TIMESTAMP]"),
    CACHEBUSTING("[CACHEBUSTING]"),
    IFA("[IFA]"),
    IFATYPE("[IFATYPE]"),
    CLIENTUA("[CLIENTUA]"),
    DOMAIN("[DOMAIN]"),
    PAGEURL("[PAGEURL]"),
    APPBUNDLE("[APPBUNDLE]"),
    VASTVERSIONS("[VASTVERSIONS]"),
    APIFRAMEWORKS("[APIFRAMEWORKS]"),
    PLAYERSIZE("[PLAYERSIZE]"),

    DEVICE_VENDOR("[DEVICE_VENDOR]"),
    DEVICE_MODEL("[DEVICE_MODEL]"),
    USER_BROWSER("[USER_BROWSER]"),
    USER_BROWSER_VER_MAJOR("[USER_BROWSER_VER_MAJOR]"),
    USER_BROWSER_VER_MINOR("[USER_BROWSER_VER_MINOR]"),
    USER_OS_NAME("[USER_OS_NAME]"),
    USER_OS_VER_MAJOR("[USER_OS_VER_MAJOR]"),
    USER_OS_VER_MINOR("[USER_OS_VER_MINOR]"),

    //Кнопка на пульте
    EXPAND_BUTTON_KEY_CODE("[EXPAND_BUTTON_KEY_CODE]"),
    TVIS_SDK_VERSION("[TVIS_SDK_VERSION]"),

    ERRORCODE("[ERRORCODE]"),
    /**
     * The lazy ".*?" stops at the first closing bracket, so in "[A]x[B]" it matches "[A]" and
     * "[B]" separately rather than the whole span.
     */
    UNKNOWN_BRACKET("\\[.*?\\]"),
    ;

    @NotNull
    public final String bracketKey;

    Bracket(String bracketKey) {
        this.bracketKey = bracketKey;
    }

    @NotNull
    public final String getBracketKey() {
        return this.bracketKey;
    }
}
