/*
 * Builds UserBase messages through a Kotlin DSL wrapper. Each function gets a UserBase.Builder,
 * wraps it with the Dsl companion's _create, runs the caller's block on that wrapper, then returns
 * the wrapper's _build result.
 */
package ru.evlatix.cv.proto;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public final class UserBaseKtKt {

    public static final ru.evlatix.cv.proto.UserBase copy(ru.evlatix.cv.proto.UserBase userBase, Function1<? super ru.evlatix.cv.proto.UserBaseKt.Dsl, Unit> block) {
        ru.evlatix.cv.proto.UserBaseKt.Dsl.Companion companion = ru.evlatix.cv.proto.UserBaseKt.Dsl.Companion;
        // toBuilder starts from the given message's entries, so the block edits a copy and the
        // original message stays unchanged.
        UserBase.Builder builder = userBase.toBuilder();
        ru.evlatix.cv.proto.UserBaseKt.Dsl _dslFutureBuilder = companion._create(builder);
        block.invoke(_dslFutureBuilder);
        return _dslFutureBuilder._build();
    }

    @kotlin.jvm.JvmName(
            name = "-initializeuserBase"
    )
    @NotNull
    public static final ru.evlatix.cv.proto.UserBase _initializeuserBase(@NotNull Function1<? super ru.evlatix.cv.proto.UserBaseKt.Dsl, Unit> block) {
        ru.evlatix.cv.proto.UserBaseKt.Dsl.Companion companion = ru.evlatix.cv.proto.UserBaseKt.Dsl.Companion;
        // A fresh builder means the result holds only the entries the block puts.
        UserBase.Builder builder = UserBase.newBuilder();
        ru.evlatix.cv.proto.UserBaseKt.Dsl _dslFutureBuilder = companion._create(builder);
        block.invoke(_dslFutureBuilder);
        return _dslFutureBuilder._build();
    }
}
