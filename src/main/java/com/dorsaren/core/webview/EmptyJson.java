/*
 * A JsonRepresented value that always renders as an empty JSON object and ignores the Moshi
 * instance it is given.
 */
package com.dorsaren.core.webview;

import com.squareup.moshi.Moshi;

import org.jetbrains.annotations.NotNull;

public final class EmptyJson implements JsonRepresented {
    @NotNull
    public static final EmptyJson INSTANCE = new EmptyJson(0);

    public EmptyJson() {
    }

    public EmptyJson(int i) {
    }

    @Override
    @NotNull
    public String toJson(@NotNull Moshi moshi) {
        return "{}";
    }

    @Override
    @NotNull
    public String toString() {
        return "{}";
    }
}
