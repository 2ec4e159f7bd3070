/*
 * Builds and copies Humans messages through a Kotlin DSL wrapper, and reads its optional
 * sub-messages as nullable values. Both builders create a Humans.Builder, wrap it with
 * HumansKt.Dsl.Companion._create, run the caller's block against that wrapper, and return its
 * _build() result. The OrNull readers check the matching has-method before calling the getter.
 */
package ru.evlatix.cv.proto;

import com.google.protobuf.GeneratedMessageLite;

import kotlin.Unit;
import kotlin.jvm.JvmName;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HumansKtKt {
    @JvmName(name = "-initializehumans")
    @NotNull
    public static final Humans _initializehumans(@NotNull Function1<? super HumansKt.Dsl, Unit> block) {
        HumansKt.Dsl.Companion companion = HumansKt.Dsl.Companion;
        Humans.Builder newBuilder = Humans.newBuilder();
        HumansKt.Dsl dsl = companion._create(newBuilder);
        // The block must run before _build, since it only changes the wrapped builder and nothing
        // it sets after the build reaches the result.
        block.invoke(dsl);
        return dsl._build();
    }

    public static final Humans copy(Humans humans, Function1<? super HumansKt.Dsl, Unit> block) {
        HumansKt.Dsl.Companion companion = HumansKt.Dsl.Companion;
        // toBuilder seeds a builder with the message's current fields, so the block edits a copy
        // and the passed message keeps its values.
        GeneratedMessageLite.Builder builder = humans.toBuilder();
        HumansKt.Dsl dsl = companion._create((Humans.Builder) builder);
        block.invoke(dsl);
        return dsl._build();
    }

    @Nullable
    public static final Landmarks getFaceLandmarksOrNull(@NotNull HumansOrBuilder humansOrBuilder) {
        // A protobuf getter for an unset message field returns a default instance rather than
        // null, so only the has-check tells "absent" apart from "present but empty".
        if (humansOrBuilder.hasFaceLandmarks()) {
            return humansOrBuilder.getFaceLandmarks();
        }
        return null;
    }

    @Nullable
    public static final Landmarks getBodyLandmarksOrNull(@NotNull HumansOrBuilder humansOrBuilder) {
        if (humansOrBuilder.hasBodyLandmarks()) {
            return humansOrBuilder.getBodyLandmarks();
        }
        return null;
    }

    @Nullable
    public static final BoundingBoxes getFaceBoundingBoxesOrNull(@NotNull HumansOrBuilder humansOrBuilder) {
        if (humansOrBuilder.hasFaceBoundingBoxes()) {
            return humansOrBuilder.getFaceBoundingBoxes();
        }
        return null;
    }

    @Nullable
    public static final BoundingBoxes getBodyBoundingBoxesOrNull(@NotNull HumansOrBuilder humansOrBuilder) {
        if (humansOrBuilder.hasBodyBoundingBoxes()) {
            return humansOrBuilder.getBodyBoundingBoxes();
        }
        return null;
    }

    @Nullable
    public static final BodyMasks getBodyMasksOrNull(@NotNull HumansOrBuilder humansOrBuilder) {
        if (humansOrBuilder.hasBodyMasks()) {
            return humansOrBuilder.getBodyMasks();
        }
        return null;
    }
}
