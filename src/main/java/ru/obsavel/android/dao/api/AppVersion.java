/*
 * Holds one nullable String as its own injectable type, apart from plain String bindings; getValue
 * returns it unchanged.
 */
package ru.obsavel.android.dao.api;

import org.jetbrains.annotations.Nullable;

public final class AppVersion {
    public final @Nullable String value;

    public AppVersion(@Nullable String value) {
        this.value = value;
    }

    @Nullable
    public final String getValue() {
        return this.value;
    }
}
