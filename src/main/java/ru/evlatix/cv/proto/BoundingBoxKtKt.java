/*
 * Builds BoundingBox messages by wrapping a builder in a BoundingBoxKt.Dsl, running the caller's
 * block on it, and returning dsl._build(); _initializeboundingBox starts from an empty builder,
 * while copy starts from an existing message's values.
 */
package ru.evlatix.cv.proto;

import com.google.protobuf.GeneratedMessageLite;

import kotlin.Unit;
import kotlin.jvm.JvmName;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public final class BoundingBoxKtKt {
    @JvmName(name = "-initializeboundingBox")
    @NotNull
    public static final BoundingBox _initializeboundingBox(@NotNull Function1<? super BoundingBoxKt.Dsl, Unit> function1) {
        BoundingBox.Builder newBuilder = BoundingBox.newBuilder();
        BoundingBoxKt.Dsl dsl = new BoundingBoxKt.Dsl(newBuilder);
        function1.invoke(dsl);
        return dsl._build();
    }

    public static final BoundingBox copy(BoundingBox boundingBox, Function1<? super BoundingBoxKt.Dsl, Unit> function1) {
        // toBuilder seeds the builder with the given message's fields, so the block edits a copy
        // and the passed message stays unchanged.
        GeneratedMessageLite.Builder builder = boundingBox.toBuilder();
        BoundingBoxKt.Dsl dsl = new BoundingBoxKt.Dsl((BoundingBox.Builder) builder);
        function1.invoke(dsl);
        return dsl._build();
    }
}
