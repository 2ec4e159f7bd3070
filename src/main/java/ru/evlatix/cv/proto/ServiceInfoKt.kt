/*
 * Lets Kotlin code build ServiceInfo messages with a block. serviceInfo starts from an empty
 * builder, and copy starts from an existing message's toBuilder. Both wrap that builder in a Dsl,
 * run the block on it and return _build(). Each of the five string properties reads and writes the
 * builder directly, and each clear function resets its field in the builder. The block's
 * assignments therefore apply in order, and the last assignment to a field wins.
 */
@file:Suppress("RemoveRedundantQualifierName")

package ru.evlatix.cv.proto

object ServiceInfoKt {
  @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
  @com.google.protobuf.kotlin.ProtoDslMarker
  class Dsl private constructor(
    private val _builder: ru.evlatix.cv.proto.ServiceInfo.Builder
  ) {
    companion object {
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: ru.evlatix.cv.proto.ServiceInfo.Builder): Dsl = Dsl(builder)
    }

    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): ru.evlatix.cv.proto.ServiceInfo = _builder.build()

     /**
     * Version of the CV API.
     */
     var cvApiVersion: kotlin.String
      @JvmName("getCvApiVersion")
      get() = _builder.getCvApiVersion()
      @JvmName("setCvApiVersion")
      set(value) {
        _builder.setCvApiVersion(value)
      }
    /**
     * Clears the CV API version.
     */
    fun clearCvApiVersion() {
      // Resets the field in the builder, so the built message carries the field's default rather
      // than an earlier assignment or a value taken from the message being copied.
      _builder.clearCvApiVersion()
    }

     /**
     * Version of the VisionLabs library.
     */
     var visionLabsVersion: kotlin.String
      @JvmName("getVisionLabsVersion")
      get() = _builder.getVisionLabsVersion()
      @JvmName("setVisionLabsVersion")
      set(value) {
        _builder.setVisionLabsVersion(value)
      }
    /**
     * Clears the VisionLabs version.
     */
    fun clearVisionLabsVersion() {
      _builder.clearVisionLabsVersion()
    }

     /**
     * Hash of the VisionLabs version.
     */
     var visionLabsVersionHash: kotlin.String
      @JvmName("getVisionLabsVersionHash")
      get() = _builder.getVisionLabsVersionHash()
      @JvmName("setVisionLabsVersionHash")
      set(value) {
        _builder.setVisionLabsVersionHash(value)
      }
    /**
     * Clears the VisionLabs version hash.
     */
    fun clearVisionLabsVersionHash() {
      _builder.clearVisionLabsVersionHash()
    }

     /**
     * Version of the object tracking.
     */
     var objectTrackingVersion: kotlin.String
      @JvmName("getObjectTrackingVersion")
      get() = _builder.getObjectTrackingVersion()
      @JvmName("setObjectTrackingVersion")
      set(value) {
        _builder.setObjectTrackingVersion(value)
      }
    /**
     * Clears the object tracking version.
     */
    fun clearObjectTrackingVersion() {
      _builder.clearObjectTrackingVersion()
    }

     /**
     * Metadata of the object tracking.
     */
     var objectTrackingMetadata: kotlin.String
      @JvmName("getObjectTrackingMetadata")
      get() = _builder.getObjectTrackingMetadata()
      @JvmName("setObjectTrackingMetadata")
      set(value) {
        _builder.setObjectTrackingMetadata(value)
      }
    /**
     * Clears the object tracking metadata.
     */
    fun clearObjectTrackingMetadata() {
      _builder.clearObjectTrackingMetadata()
    }

  }
}

/**
 * The hyphen in the JVM name keeps Java source from calling this inline function by name. For
 * example, serviceInfo { cvApiVersion = "1" } yields a message whose other four strings keep their
 * defaults.
 */
@kotlin.jvm.JvmName("-initializeserviceInfo")
public inline fun serviceInfo(block: ru.evlatix.cv.proto.ServiceInfoKt.Dsl.() -> kotlin.Unit): ru.evlatix.cv.proto.ServiceInfo =
  ru.evlatix.cv.proto.ServiceInfoKt.Dsl._create(ru.evlatix.cv.proto.ServiceInfo.newBuilder()).apply { block() }._build()

/**
 * Builds from this message's toBuilder, so fields the block leaves alone keep this message's
 * values, while the receiver itself is unchanged.
 */
public inline fun ru.evlatix.cv.proto.ServiceInfo.copy(block: ru.evlatix.cv.proto.ServiceInfoKt.Dsl.() -> kotlin.Unit): ru.evlatix.cv.proto.ServiceInfo =
  ru.evlatix.cv.proto.ServiceInfoKt.Dsl._create(this.toBuilder()).apply { block() }._build()
