/*
 * Builds ExternalWidgetsManager objects from a Context and CoroutineDispatchers, checking both for
 * null before anything is constructed.
 */
package ru.evlatix.partner.widgets;

import android.content.Context;

import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import ru.evlatix.common.coroutines.CoroutineDispatchers;

public final class ExternalWidgetsManagerFactory {

    public ExternalWidgetsManagerFactory() {
    }

    @JvmStatic
    @NotNull
    public static final ExternalWidgetsManager create(@NotNull Context context, @NotNull CoroutineDispatchers dispatchers) {
        // Java callers can ignore the annotations, so a null here throws an exception naming the
        // parameter.
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(dispatchers, "dispatchers");
        // Each call returns a new manager; nothing is cached between calls.
        return new ExternalWidgetsManagerImpl(context, dispatchers);
    }

    @NotNull
    public static final ExternalWidgetsManagerFactory INSTANCE = new ExternalWidgetsManagerFactory();
}
