/*
 * Builds MirrorState messages by running a lambda against a MirrorStateKt.Dsl that wraps a
 * builder: one path starts from an empty builder, the other from an existing message's values.
 */
package ru.evlatix.cv.proto;

import kotlin.Unit;
import kotlin.jvm.JvmName;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public final class MirrorStateKtKt {
    @JvmName(name = "-initializemirrorState")
    @NotNull
    public static final MirrorState _initializemirrorState(@NotNull Function1<? super MirrorStateKt.Dsl, Unit> function1) {
        MirrorState.Builder newBuilder = MirrorState.newBuilder();
        MirrorStateKt.Dsl _create = new MirrorStateKt.Dsl(newBuilder);
        function1.invoke(_create);
        return _create._build();
    }

    public static final MirrorState copy(MirrorState mirrorState, Function1<? super MirrorStateKt.Dsl, Unit> function1) {
        // Starting from toBuilder keeps the source's installed value unless the lambda sets or
        // clears it.
        MirrorState.Builder builder = mirrorState.toBuilder();
        MirrorStateKt.Dsl _create = new MirrorStateKt.Dsl(builder);
        function1.invoke(_create);
        return _create._build();
    }
}
