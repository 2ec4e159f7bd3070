/*
 * Gives FaceDescriptor a Kotlin builder DSL over a byte payload and an integer model version, plus
 * two entry points. faceDescriptor starts from an empty builder, copy starts from an existing
 * message's toBuilder, and both run the caller's block on the Dsl before building. Both functions
 * are inline, which is why _create and _build are internal yet marked PublishedApi.
 */
package ru.evlatix.cv.proto

object FaceDescriptorKt {

    @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
    @com.google.protobuf.kotlin.ProtoDslMarker
    class Dsl private constructor(private val _builder: ru.evlatix.cv.proto.FaceDescriptor.Builder) {

        companion object {

            @kotlin.jvm.JvmSynthetic
            @kotlin.PublishedApi
            internal fun _create(builder: ru.evlatix.cv.proto.FaceDescriptor.Builder): Dsl = Dsl(builder)
        }

        @kotlin.jvm.JvmSynthetic
        @kotlin.PublishedApi
        internal fun _build(): ru.evlatix.cv.proto.FaceDescriptor = _builder.build()

        var data: com.google.protobuf.ByteString
            @JvmName("getData")
            get() = _builder.getData()
            @JvmName("setData")
            set(value) {
                _builder.setData(value)
            }
        fun clearData() {
            _builder.clearData()
        }

        /**
         * An int field, so an unset version reads as 0.
         */
        var modelVersion: kotlin.Int
            @JvmName("getModelVersion")
            get() = _builder.getModelVersion()
            @JvmName("setModelVersion")
            set(value) {
                _builder.setModelVersion(value)
            }
        fun clearModelVersion() {
            _builder.clearModelVersion()
        }
    }
}

@kotlin.jvm.JvmName("-initializefaceDescriptor")
public inline fun faceDescriptor(block: ru.evlatix.cv.proto.FaceDescriptorKt.Dsl.() -> kotlin.Unit): ru.evlatix.cv.proto.FaceDescriptor =
  ru.evlatix.cv.proto.FaceDescriptorKt.Dsl._create(ru.evlatix.cv.proto.FaceDescriptor.newBuilder()).apply { block() }._build()

public inline fun ru.evlatix.cv.proto.FaceDescriptor.copy(block: ru.evlatix.cv.proto.FaceDescriptorKt.Dsl.() -> kotlin.Unit): ru.evlatix.cv.proto.FaceDescriptor =
  ru.evlatix.cv.proto.FaceDescriptorKt.Dsl._create(this.toBuilder()).apply { block() }._build()
