/*
 * Builds BoundingBoxes protobuf messages through a DSL: each function wraps a builder in a Dsl,
 * runs the caller's block on it, then builds. One starts empty, the other from an existing
 * message.
 */
package ru.evlatix.cv.proto;

public final class BoundingBoxesKtKt {

@kotlin.jvm.JvmName(name = "-initializeboundingBoxes")
@org.jetbrains.annotations.NotNull()
public static final ru.evlatix.cv.proto.BoundingBoxes _initializeboundingBoxes(@org.jetbrains.annotations.NotNull()
kotlin.jvm.functions.Function1<? super ru.evlatix.cv.proto.BoundingBoxesKt.Dsl, kotlin.Unit> block) {
    ru.evlatix.cv.proto.BoundingBoxesKt.Dsl.Companion _creator = ru.evlatix.cv.proto.BoundingBoxesKt.Dsl.Companion;
    ru.evlatix.cv.proto.BoundingBoxes.Builder builder = ru.evlatix.cv.proto.BoundingBoxes.newBuilder();
    ru.evlatix.cv.proto.BoundingBoxesKt.Dsl _dsl = _creator._create(builder);
    // The block runs before _build, so every field it sets lands in the result; if it throws,
    // nothing is returned.
    block.invoke(_dsl);
    return _dsl._build();
}

public static final ru.evlatix.cv.proto.BoundingBoxes copy(ru.evlatix.cv.proto.BoundingBoxes $this$copy, kotlin.jvm.functions.Function1<? super ru.evlatix.cv.proto.BoundingBoxesKt.Dsl, kotlin.Unit> block) {
    ru.evlatix.cv.proto.BoundingBoxesKt.Dsl.Companion _creator = ru.evlatix.cv.proto.BoundingBoxesKt.Dsl.Companion;
    // toBuilder seeds the builder with the receiver's fields, so the block only changes what
    // should differ.
    ru.evlatix.cv.proto.BoundingBoxes.Builder builder = (ru.evlatix.cv.proto.BoundingBoxes.Builder) $this$copy.toBuilder();
    ru.evlatix.cv.proto.BoundingBoxesKt.Dsl _dsl = _creator._create(builder);
    block.invoke(_dsl);
    return _dsl._build();
}
}
