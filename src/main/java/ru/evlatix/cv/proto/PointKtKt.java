/*
 * Builds Point messages by running a caller-supplied block against a PointKt.Dsl around a builder,
 * either new or seeded from an existing Point, and exposes confidence as null when it is unset.
 */
package ru.evlatix.cv.proto;

import com.google.protobuf.FloatValue;

import kotlin.Unit;
import kotlin.jvm.JvmName;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PointKtKt {
    @JvmName(name = "-initializepoint")
    @NotNull
    public static final Point _initializepoint(
            @NotNull Function1<? super PointKt.Dsl, Unit> block) {
        PointKt.Dsl dsl = new PointKt.Dsl(Point.newBuilder());
        block.invoke(dsl);
        return dsl._build();
    }

    public static final Point copy(
            Point _this_, Function1<? super PointKt.Dsl, Unit> block) {
        PointKt.Dsl dsl =
                new PointKt.Dsl((Point.Builder) _this_.toBuilder());
        block.invoke(dsl);
        return dsl._build();
    }

    @Nullable
    public static final FloatValue getConfidenceOrNull(
            @NotNull PointOrBuilder _this_) {
        // Checks presence first, so callers get null rather than a value from getConfidence when
        // the field was never set.
        boolean hasConfidence =
                _this_.hasConfidence();
        return hasConfidence ? _this_.getConfidence() : null;
    }

}
