/*
 * Gives Kotlin callers three helpers for FaceSnapshot: build one by running a block on a Dsl over
 * a fresh builder, copy one by running a block over its toBuilder, and read the face descriptor as
 * null when unset.
 */
package ru.evlatix.cv.proto;

import kotlin.Unit;
import kotlin.jvm.JvmName;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Контекстно-зависимые сведения
 *
 * Protobuf type {@code ru.evlatix.cv.proto.FaceSnapshot}
 */
public final class FaceSnapshotKtKt {
  @JvmName(name = "-initializefaceSnapshot")
  @NotNull
  public static final ru.evlatix.cv.proto.FaceSnapshot _initializefaceSnapshot(@NotNull Function1<? super FaceSnapshotKt.Dsl, Unit> block) {
    FaceSnapshotKt.Dsl.Companion companion = FaceSnapshotKt.Dsl.Companion;
    FaceSnapshot.Builder builder = FaceSnapshot.newBuilder();
    companion.getClass();
    FaceSnapshotKt.Dsl _dsl = new FaceSnapshotKt.Dsl(builder);
    // The block changes fields only through the Dsl, and _build then produces the message, so any
    // field the block leaves alone keeps its default.
    block.invoke(_dsl);
    return _dsl._build();
  }
  public static final ru.evlatix.cv.proto.FaceSnapshot copy(FaceSnapshot faceSnapshotOrBuilder, Function1<? super FaceSnapshotKt.Dsl, Unit> block) {
    FaceSnapshotKt.Dsl.Companion companion = FaceSnapshotKt.Dsl.Companion;
    // Starting from toBuilder carries over every field of the source, so the result differs only
    // where the block sets something.
    FaceSnapshot.Builder builderBuilder = faceSnapshotOrBuilder.toBuilder();
    companion.getClass();
    FaceSnapshotKt.Dsl dsl = new FaceSnapshotKt.Dsl(builderBuilder);
    block.invoke(dsl);
    return dsl._build();
  }

  @Nullable
  public static final FaceDescriptor getFaceDescriptorOrNull(@NotNull FaceSnapshotOrBuilder faceSnapshotOrBuilder) {
    // The has-check is needed because getFaceDescriptor returns the default instance, never null,
    // when the field is unset.
    if (faceSnapshotOrBuilder.hasFaceDescriptor()) {
      return faceSnapshotOrBuilder.getFaceDescriptor();
    } else {
      return null;
    }
  }
}
