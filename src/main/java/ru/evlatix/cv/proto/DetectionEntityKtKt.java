/*
 * Creates and copies DetectionEntity messages by handing a caller's block a Dsl that wraps a
 * builder, and offers nullable reads of its message fields. Both factories follow the same order:
 * get a builder, wrap it, run the block, then call the Dsl's _build. Each getXOrNull checks hasX
 * before getX, so an unset field gives null rather than a default value.
 */
package ru.evlatix.cv.proto;

import kotlin.Unit;
import kotlin.jvm.JvmName;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DetectionEntityKtKt {
    @JvmName(name = "-initializedetectionEntity")
    @NotNull
    public static final DetectionEntity _initializedetectionEntity(@NotNull Function1<? super DetectionEntityKt.Dsl, Unit> block) {
        DetectionEntity.Builder newBuilder = DetectionEntity.newBuilder();
        DetectionEntityKt.Dsl dsl = new DetectionEntityKt.Dsl(newBuilder);
        // The block must run before _build so that every change it makes through the Dsl is in the
        // built message.
        block.invoke(dsl);
        return dsl._build();
    }

    @NotNull
    public static final DetectionEntity copy(@NotNull DetectionEntity detectionEntity, @NotNull Function1<? super DetectionEntityKt.Dsl, Unit> block) {
        DetectionEntity.Builder builder = detectionEntity.toBuilder();
        DetectionEntityKt.Dsl dsl = new DetectionEntityKt.Dsl(builder);
        block.invoke(dsl);
        return dsl._build();
    }

    @Nullable
    public static final RecognizedUsers getUsersOrNull(@NotNull DetectionEntityOrBuilder detectionEntityOrBuilder) {
        if (detectionEntityOrBuilder.hasUsers()) {
            return detectionEntityOrBuilder.getUsers();
        }
        return null;
    }

    @Nullable
    public static final Gesture getGestureOrNull(@NotNull DetectionEntityOrBuilder detectionEntityOrBuilder) {
        if (detectionEntityOrBuilder.hasGesture()) {
            return detectionEntityOrBuilder.getGesture();
        }
        return null;
    }

    @Nullable
    public static final MirrorState getMirrorStateOrNull(@NotNull DetectionEntityOrBuilder detectionEntityOrBuilder) {
        if (detectionEntityOrBuilder.hasMirrorState()) {
            return detectionEntityOrBuilder.getMirrorState();
        }
        return null;
    }

    @Nullable
    public static final Humans getHumansOrNull(@NotNull DetectionEntityOrBuilder detectionEntityOrBuilder) {
        if (detectionEntityOrBuilder.hasHumans()) {
            return detectionEntityOrBuilder.getHumans();
        }
        return null;
    }

    @Nullable
    public static final FaceSnapshot getFaceSnapshotOrNull(@NotNull DetectionEntityOrBuilder detectionEntityOrBuilder) {
        if (detectionEntityOrBuilder.hasFaceSnapshot()) {
            return detectionEntityOrBuilder.getFaceSnapshot();
        }
        return null;
    }

    @Nullable
    public static final BodyMaskGroup getMaskGroupOrNull(@NotNull DetectionEntityOrBuilder detectionEntityOrBuilder) {
        if (detectionEntityOrBuilder.hasMaskGroup()) {
            return detectionEntityOrBuilder.getMaskGroup();
        }
        return null;
    }

    @Nullable
    public static final PoseGroup getPoseGroupOrNull(@NotNull DetectionEntityOrBuilder detectionEntityOrBuilder) {
        if (detectionEntityOrBuilder.hasPoseGroup()) {
            return detectionEntityOrBuilder.getPoseGroup();
        }
        return null;
    }
}
