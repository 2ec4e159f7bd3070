/*
 * Enum of statistic locations; each constant carries a fixed, non-null type string, and MAIN,
 * typed "main", is the only one.
 */
package ru.obsavel.android.tv.loader.statistic;

import org.jetbrains.annotations.NotNull;

public enum Locations {
    MAIN("main");

    @NotNull
    private final String type;

    Locations(String type) {
        this.type = type;
    }

    @NotNull
    public final String getType(){
        return this.type;
    }
}
