/*
 * Creates a new Landmarks, or copies an existing one, by running a caller's block on a
 * LandmarksKt.Dsl wrapper around a Landmarks.Builder and returning the wrapper's _build() result.
 */
package ru.evlatix.cv.proto;

import com.google.protobuf.GeneratedMessageLite;

import kotlin.Unit;
import kotlin.jvm.JvmName;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public final class LandmarksKtKt {
    @JvmName(name = "-initializelandmarks")
    @NotNull
    public static final Landmarks _initializelandmarks(@NotNull Function1<? super LandmarksKt.Dsl, Unit> block) {
        LandmarksKt.Dsl.Companion companion = LandmarksKt.Dsl.Companion;
        Landmarks.Builder newBuilder = Landmarks.newBuilder();
        LandmarksKt.Dsl dsl = companion._create(newBuilder);
        block.invoke(dsl);
        return dsl._build();
    }

    public static final Landmarks copy(Landmarks landmarks, Function1<? super LandmarksKt.Dsl, Unit> block) {
        LandmarksKt.Dsl.Companion companion = LandmarksKt.Dsl.Companion;
        GeneratedMessageLite.Builder builder = landmarks.toBuilder();
        // The cast is needed because toBuilder is typed here as the general
        // GeneratedMessageLite.Builder.
        LandmarksKt.Dsl dsl = companion._create((Landmarks.Builder) builder);
        block.invoke(dsl);
        return dsl._build();
    }
}
