/*
 * Builds Point messages with two Float coordinates and an optional confidence held in a FloatValue
 * wrapper. point starts empty, copy starts from an existing point, and confidenceOrNull turns an
 * unset confidence into null.
 */
package ru.evlatix.cv.proto

public object PointKt {
  @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
  @com.google.protobuf.kotlin.ProtoDslMarker
  public class Dsl private constructor(
    private val _builder: ru.evlatix.cv.proto.Point.Builder
  ) {
    public companion object {
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: ru.evlatix.cv.proto.Point.Builder): Dsl = Dsl(builder)
    }

    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): ru.evlatix.cv.proto.Point = _builder.build()

    /**
     * Nothing in this code checks a range; any Float is stored as given.
     */
    public var relativeX: kotlin.Float
      @JvmName("getRelativeX")
      get() = _builder.getRelativeX()
      @JvmName("setRelativeX")
      set(value) {
        _builder.setRelativeX(value)
      }
    public fun clearRelativeX() {
      _builder.clearRelativeX()
    }

    public var relativeY: kotlin.Float
      @JvmName("getRelativeY")
      get() = _builder.getRelativeY()
      @JvmName("setRelativeY")
      set(value) {
        _builder.setRelativeY(value)
      }
    public fun clearRelativeY() {
      _builder.clearRelativeY()
    }

    /**
     * Wrapped so that a confidence of 0 can be told apart from no confidence at all through
     * hasConfidence.
     */
    public var confidence: com.google.protobuf.FloatValue
      @JvmName("getConfidence")
      get() = _builder.getConfidence()
      @JvmName("setConfidence")
      set(value) {
        _builder.setConfidence(value)
      }
    public fun clearConfidence() {
      _builder.clearConfidence()
    }
    /**
     * @return Whether the confidence field is set.
     */
    public fun hasConfidence(): kotlin.Boolean {
      return _builder.hasConfidence()
    }
  }
}

@kotlin.jvm.JvmName("-initializepoint")
public inline fun point(block: ru.evlatix.cv.proto.PointKt.Dsl.() -> kotlin.Unit): ru.evlatix.cv.proto.Point =
  ru.evlatix.cv.proto.PointKt.Dsl._create(ru.evlatix.cv.proto.Point.newBuilder()).apply { block() }._build()

/**
 * Example: copy { relativeX = 0.5f } keeps relativeY and confidence and returns a new point.
 */
public inline fun ru.evlatix.cv.proto.Point.copy(block: ru.evlatix.cv.proto.PointKt.Dsl.() -> kotlin.Unit): ru.evlatix.cv.proto.Point =
  ru.evlatix.cv.proto.PointKt.Dsl._create(this.toBuilder()).apply { block() }._build()

/**
 * Null exactly when hasConfidence is false; otherwise the stored wrapper.
 */
public val ru.evlatix.cv.proto.PointOrBuilder.confidenceOrNull: com.google.protobuf.FloatValue?
  get() = if (hasConfidence()) getConfidence() else null
