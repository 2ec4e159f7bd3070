/*
 * Builds MirrorState messages, which carry one Boolean field here. mirrorState makes a fresh
 * message and copy makes an edited one; each wraps a builder in Dsl, runs the block, and builds
 * afterward.
 */
package ru.evlatix.cv.proto

public object MirrorStateKt {
  @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
  @com.google.protobuf.kotlin.ProtoDslMarker
  public class Dsl private constructor(
    private val _builder: ru.evlatix.cv.proto.MirrorState.Builder
  ) {
    public companion object {
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: ru.evlatix.cv.proto.MirrorState.Builder): Dsl = Dsl(builder)
    }

    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): ru.evlatix.cv.proto.MirrorState = _builder.build()

    /**
     * There is no has-method, so false after clearInstalled and false that was never set look the
     * same.
     */
    public var installed: kotlin.Boolean
      @JvmName("getInstalled")
      get() = _builder.getInstalled()
      @JvmName("setInstalled")
      set(value) {
        _builder.setInstalled(value)
      }
    public fun clearInstalled() {
      _builder.clearInstalled()
    }
  }
}

@kotlin.jvm.JvmName("-initializemirrorState")
public inline fun mirrorState(block: ru.evlatix.cv.proto.MirrorStateKt.Dsl.() -> kotlin.Unit): ru.evlatix.cv.proto.MirrorState =
  ru.evlatix.cv.proto.MirrorStateKt.Dsl._create(ru.evlatix.cv.proto.MirrorState.newBuilder()).apply { block() }._build()

/**
 * Example: copy { installed = !installed } returns the flipped state and leaves the receiver as it
 * was.
 */
public inline fun ru.evlatix.cv.proto.MirrorState.copy(block: ru.evlatix.cv.proto.MirrorStateKt.Dsl.() -> kotlin.Unit): ru.evlatix.cv.proto.MirrorState =
  ru.evlatix.cv.proto.MirrorStateKt.Dsl._create(this.toBuilder()).apply { block() }._build()
