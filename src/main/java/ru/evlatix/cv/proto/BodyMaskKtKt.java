/*
 * Builds BodyMask messages by handing a caller's block a BodyMaskKt.Dsl wrapped around a builder,
 * then building the message from that wrapper once the block returns. The builder is either empty
 * or seeded from an existing message. getCropOrNull returns the optional crop as null when it is
 * unset.
 */
package ru.evlatix.cv.proto;

import com.google.protobuf.GeneratedMessageLite;

import kotlin.Unit;
import kotlin.jvm.JvmName;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BodyMaskKtKt {
    @JvmName(name = "-initializebodyMask")
    @NotNull
    public static final BodyMask _initializebodyMask(@NotNull Function1<? super BodyMaskKt.Dsl, Unit> block) {
        BodyMask.Builder builderNewBuilder = BodyMask.newBuilder();
        BodyMaskKt.Dsl dsl = new BodyMaskKt.Dsl(builderNewBuilder);
        block.invoke(dsl);
        return dsl._build();
    }

    public static final BodyMask copy(BodyMask bodyMask, Function1<? super BodyMaskKt.Dsl, Unit> block) {
        // toBuilder starts from a copy of bodyMask's fields, so bodyMask itself stays unchanged
        // and any field the block leaves alone keeps its old value.
        GeneratedMessageLite.Builder builder = bodyMask.toBuilder();
        BodyMaskKt.Dsl dsl = new BodyMaskKt.Dsl((BodyMask.Builder) builder);
        block.invoke(dsl);
        return dsl._build();
    }

    @Nullable
    public static final BoundingBox getCropOrNull(@NotNull BodyMaskOrBuilder bodyMaskOrBuilder) {
        // Checking hasCrop first tells an unset crop apart from a set one, which getCrop alone
        // cannot, since protobuf returns a default box when the field is unset.
        if (bodyMaskOrBuilder.hasCrop()) {
            return bodyMaskOrBuilder.getCrop();
        }
        return null;
    }
}
