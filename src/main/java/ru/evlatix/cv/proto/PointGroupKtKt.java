/*
 * Builds PointGroup messages by running a caller block against a PointGroupKt.Dsl wrapped around a
 * builder, either fresh or taken from an existing message, and reads the track id as null when it
 * is unset.
 */
package ru.evlatix.cv.proto;

import com.google.protobuf.Int32Value;

import kotlin.Unit;
import kotlin.jvm.JvmName;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PointGroupKtKt {
    @JvmName(name = "-initializepointGroup")
    @NotNull
    public static final PointGroup _initializepointGroup(
            @NotNull Function1<? super PointGroupKt.Dsl, Unit> block) {
        PointGroupKt.Dsl dsl = new PointGroupKt.Dsl(PointGroup.newBuilder());
        block.invoke(dsl);
        return dsl._build();
    }

    public static final PointGroup copy(
            PointGroup _this_, Function1<? super PointGroupKt.Dsl, Unit> block) {
        // toBuilder seeds the builder with this message's fields, so the block edits from them.
        PointGroupKt.Dsl dsl =
                new PointGroupKt.Dsl((PointGroup.Builder) _this_.toBuilder());
        block.invoke(dsl);
        return dsl._build();
    }

    @Nullable
    public static final Int32Value getTrackIdOrNull(
            @NotNull PointGroupOrBuilder _this_) {
        boolean hasTrackId =
                _this_.hasTrackId();
        // Gives null when unset, since PointGroup.getTrackId alone would return
        // Int32Value.getDefaultInstance() instead.
        return hasTrackId ? _this_.getTrackId() : null;
    }

}
