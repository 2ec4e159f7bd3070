package ru.evlatix.cv.proto;

import kotlin.Unit;
import kotlin.jvm.JvmName;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

/**
 * Kotlin DSL entry points for FaceDescriptor, to build one from scratch or copy one with changes.
 */
public final class FaceDescriptorKtKt {
    @JvmName(name = "-initializefaceDescriptor")
    @NotNull
    public static final FaceDescriptor _initializefaceDescriptor(@NotNull Function1<? super FaceDescriptorKt.Dsl, Unit> block) {
        FaceDescriptor.Builder newBuilder = FaceDescriptor.newBuilder();
        FaceDescriptorKt.Dsl dsl = new FaceDescriptorKt.Dsl(newBuilder);
        block.invoke(dsl);
        return dsl._build();
    }

    @NotNull
    public static final FaceDescriptor copy(@NotNull FaceDescriptor faceDescriptor, @NotNull Function1<? super FaceDescriptorKt.Dsl, Unit> block) {
        // Fields the block leaves alone carry over from the source, which itself is not modified.
        FaceDescriptor.Builder builder = faceDescriptor.toBuilder();
        FaceDescriptorKt.Dsl dsl = new FaceDescriptorKt.Dsl(builder);
        block.invoke(dsl);
        return dsl._build();
    }
}
