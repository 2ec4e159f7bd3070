/*
 * Builds BodyMaskGroup messages through a BodyMaskGroupKt.Dsl wrapped around a protobuf builder.
 * One function starts from an empty builder, the other from an existing group, then runs the
 * caller's block on the wrapper and builds the result.
 */
package ru.evlatix.cv.proto;

import com.google.protobuf.GeneratedMessageLite;

import kotlin.Unit;
import kotlin.jvm.JvmName;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public final class BodyMaskGroupKtKt {
    @JvmName(name = "-initializebodyMaskGroup")
    @NotNull
    public static final BodyMaskGroup _initializebodyMaskGroup(@NotNull Function1<? super BodyMaskGroupKt.Dsl, Unit> block) {
        BodyMaskGroup.Builder builder = BodyMaskGroup.newBuilder();
        BodyMaskGroupKt.Dsl dsl = new BodyMaskGroupKt.Dsl(builder);
        block.invoke(dsl);
        return dsl._build();
    }

    @NotNull
    public static final BodyMaskGroup copy(@NotNull BodyMaskGroup group, @NotNull Function1<? super BodyMaskGroupKt.Dsl, Unit> block) {
        // Starting from toBuilder keeps the group's current masks, so the block edits a copy and
        // leaves the passed group unchanged.
        GeneratedMessageLite.Builder msgBuilder = group.toBuilder();
        BodyMaskGroupKt.Dsl dsl = new BodyMaskGroupKt.Dsl((BodyMaskGroup.Builder) msgBuilder);
        block.invoke(dsl);
        return dsl._build();
    }
}
