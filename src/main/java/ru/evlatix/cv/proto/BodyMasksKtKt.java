/*
 * Creates BodyMasks messages by passing a BodyMasksKt.Dsl around a builder to a caller's block,
 * then building the result. The builder is either empty or seeded with an existing message's
 * fields.
 */
package ru.evlatix.cv.proto;

import com.google.protobuf.GeneratedMessageLite;

import kotlin.Unit;
import kotlin.jvm.JvmName;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public final class BodyMasksKtKt {
    @JvmName(name = "-initializebodyMasks")
    @NotNull
    public static final BodyMasks _initializebodyMasks(@NotNull Function1<? super BodyMasksKt.Dsl, Unit> block) {
        BodyMasks.Builder builderNewBuilder = BodyMasks.newBuilder();
        BodyMasksKt.Dsl dsl = new BodyMasksKt.Dsl(builderNewBuilder);
        block.invoke(dsl);
        return dsl._build();
    }

    public static final BodyMasks copy(BodyMasks bodyMasks, Function1<? super BodyMasksKt.Dsl, Unit> block) {
        // The source message is left unchanged; only the new message built from this builder
        // carries the block's edits.
        GeneratedMessageLite.Builder builder = bodyMasks.toBuilder();
        BodyMasksKt.Dsl dsl = new BodyMasksKt.Dsl((BodyMasks.Builder) builder);
        block.invoke(dsl);
        return dsl._build();
    }
}
