/*
 * Builds ServiceInfo messages by handing a block a ServiceInfoKt.Dsl wrapped around a
 * ServiceInfo.Builder. One function starts from an empty builder and the other from a builder
 * seeded with an existing message. In both, the block runs against the builder before build() is
 * called, so every change it makes lands in the returned message.
 */
package ru.evlatix.cv.proto;

import com.google.protobuf.GeneratedMessageLite;

import kotlin.Unit;
import kotlin.jvm.JvmName;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ServiceInfoKtKt {
    @JvmName(name = "-initializeserviceInfo")
    @NotNull
    public static final ServiceInfo _initializeserviceInfo(@NotNull Function1<? super ServiceInfoKt.Dsl, Unit> block) {
        Intrinsics.checkNotNullParameter(block, "block");
        ServiceInfoKt.Dsl.Companion companion = ServiceInfoKt.Dsl.Companion;
        ServiceInfo.Builder newBuilder = ServiceInfo.newBuilder();
        Intrinsics.checkNotNullExpressionValue(newBuilder, "newBuilder()");
        Intrinsics.checkNotNullParameter(newBuilder, "builder");
        ServiceInfoKt.Dsl dsl = new ServiceInfoKt.Dsl(newBuilder);
        block.invoke(dsl);
        return newBuilder.build();
    }

    @NotNull
    public static final ServiceInfo copy(@NotNull ServiceInfo $this$copy, @NotNull Function1<? super ServiceInfoKt.Dsl, Unit> block) {
        Intrinsics.checkNotNullParameter($this$copy, "<this>");
        Intrinsics.checkNotNullParameter(block, "block");
        ServiceInfoKt.Dsl.Companion companion = ServiceInfoKt.Dsl.Companion;
        // toBuilder() starts from the receiver's field values, so any field the block leaves alone
        // keeps its value, and the builder's setters call copyOnWrite before they write.
        GeneratedMessageLite.Builder builder = $this$copy.toBuilder();
        Intrinsics.checkNotNullExpressionValue(builder, "this.toBuilder()");
        ServiceInfo.Builder builder2 = (ServiceInfo.Builder) builder;
        Intrinsics.checkNotNullParameter(builder2, "builder");
        ServiceInfoKt.Dsl dsl = new ServiceInfoKt.Dsl(builder2);
        block.invoke(dsl);
        return builder2.build();
    }
}
