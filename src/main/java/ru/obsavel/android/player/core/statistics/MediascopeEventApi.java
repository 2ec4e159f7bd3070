/*
 * Sends an event body given as a string-keyed map; send is a Kotlin suspend function seen from
 * Java, hence the continuation.
 */
package ru.obsavel.android.player.core.statistics;

import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MediascopeEventApi {

    @Nullable
    Object send(@NotNull Map<String, ?> body, @NotNull Continuation<? super Unit> continuation);
}
