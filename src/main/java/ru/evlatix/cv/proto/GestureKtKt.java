/*
 * Gives Kotlin callers two helpers for Gesture that share one pattern: take a builder, wrap it in
 * a Dsl, run the caller's block on it, then return the result of _build.
 */
package ru.evlatix.cv.proto;

import kotlin.Unit;
import kotlin.jvm.JvmName;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

/**
 * Жест пользователя
 *
 * Protobuf type {@code cv.Gesture}
 */
public final class GestureKtKt {
  @JvmName(name = "-initializegesture")
  @NotNull
  public static final ru.evlatix.cv.proto.Gesture _initializegesture(@NotNull Function1<? super GestureKt.Dsl, Unit> block) {
    GestureKt.Dsl.Companion companion = GestureKt.Dsl.Companion;
    // The builder starts empty here, so any field the block leaves unset stays at the Gesture
    // default.
    Gesture.Builder builder = Gesture.newBuilder();
    companion.getClass();
    GestureKt.Dsl _dsl = new GestureKt.Dsl(builder);
    block.invoke(_dsl);
    return _dsl._build();
  }
  public static final ru.evlatix.cv.proto.Gesture copy(Gesture gestureOrBuilder, Function1<? super GestureKt.Dsl, Unit> block) {
    GestureKt.Dsl.Companion companion = GestureKt.Dsl.Companion;
    // Seeding from toBuilder keeps the source's values wherever the block assigns nothing.
    Gesture.Builder builderBuilder = gestureOrBuilder.toBuilder();
    companion.getClass();
    GestureKt.Dsl dsl = new GestureKt.Dsl(builderBuilder);
    block.invoke(dsl);
    return dsl._build();
  }
}
