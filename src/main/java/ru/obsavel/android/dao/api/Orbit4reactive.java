/*
 * Holds one SharedFlow of Boolean as its own injectable type; the accessor hands back that same
 * flow, so all collectors observe one shared stream.
 */
package ru.obsavel.android.dao.api;

import kotlinx.coroutines.flow.SharedFlow;

import org.jetbrains.annotations.NotNull;

public final class Orbit4reactive {
    public final @NotNull SharedFlow<Boolean> isOrbit4StateFlow;

    public Orbit4reactive(@NotNull SharedFlow<Boolean> isOrbit4StateFlow) {
        this.isOrbit4StateFlow = isOrbit4StateFlow;
    }

    @NotNull
    public final SharedFlow<Boolean> isOrbit4StateFlow() {
        return this.isOrbit4StateFlow;
    }
}
