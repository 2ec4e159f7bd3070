/*
 * Wraps a Gesture.Builder in a Kotlin DSL so a gesture record can be filled in with its type and
 * producing provider, each available both as an enum and as its raw wire number, plus a frame
 * timestamp and free-form metadata. Each property reads and writes the single private builder, and
 * _build produces an immutable Gesture from whatever was written last.
 */
package ru.evlatix.cv.proto

object GestureKt {

    @com.google.protobuf.kotlin.ProtoDslMarker
    class Dsl private constructor(private val _builder: ru.evlatix.cv.proto.Gesture.Builder) {

        companion object {

            @kotlin.jvm.JvmSynthetic
            @kotlin.PublishedApi
            internal fun _create(builder: ru.evlatix.cv.proto.Gesture.Builder): Dsl = Dsl(builder)
        }

        @kotlin.jvm.JvmSynthetic
        @kotlin.PublishedApi
        internal fun _build(): ru.evlatix.cv.proto.Gesture = _builder.build()

        /**
         * The enum view and typeValue share one stored number, so writing either one changes what
         * the other reads.
         */
        var type: ru.evlatix.cv.proto.Gesture.Type
            @JvmName("getType")
            get() = _builder.getType()
            @JvmName("setType")
            set(value) {
                // Protobuf rejects UNRECOGNIZED here with an IllegalArgumentException; use
                // typeValue to store a raw number instead.
                _builder.setType(value)
            }
        /**
         * Accepts numbers the enum does not define. Afterwards type reads UNRECOGNIZED while
         * typeValue still returns the raw number, so unknown values survive a rebuild.
         */
        var typeValue: kotlin.Int
            @JvmName("getTypeValue")
            get() = _builder.getTypeValue()
            @JvmName("setTypeValue")
            set(value) {
                _builder.setTypeValue(value)
            }
        fun clearType() {
            // Resets the stored number to 0, which both views then read.
            _builder.clearType()
        }

        /**
         * Name of unit, that produced gesture.
         */
        var provider: ru.evlatix.cv.proto.Gesture.Provider
            @JvmName("getProvider")
            get() = _builder.getProvider()
            @JvmName("setProvider")
            set(value) {
                _builder.setProvider(value)
            }
        /**
         * Name of unit, that produced gesture.
         */
        var providerValue: kotlin.Int
            /**
             * Pairs with provider in the same way typeValue pairs with type: numbers the Provider
             * enum lacks are kept here and read back as UNRECOGNIZED through provider.
             */
            @JvmName("getProviderValue")
            get() = _builder.getProviderValue()
            @JvmName("setProviderValue")
            set(value) {
                _builder.setProviderValue(value)
            }
        /**
         * Name of unit, that produced gesture.
         */
        fun clearProvider() {
            _builder.clearProvider()
        }

        /**
         * Timestamp in ms, corresponding to gesture frame time
         */
        var frameTimestampMs: kotlin.Long
            @JvmName("getFrameTimestampMs")
            get() = _builder.getFrameTimestampMs()
            @JvmName("setFrameTimestampMs")
            set(value) {
                _builder.setFrameTimestampMs(value)
            }
        /**
         * Timestamp in ms, corresponding to gesture frame time
         */
        fun clearFrameTimestampMs() {
            // Resets the timestamp to 0, which reads the same as a timestamp that was never set.
            _builder.clearFrameTimestampMs()
        }

        /**
         * Additional gesture data
         */
        var metadata: kotlin.String
            @JvmName("getMetadata")
            get() = _builder.getMetadata()
            @JvmName("setMetadata")
            set(value) {
                _builder.setMetadata(value)
            }
        /**
         * Additional gesture data
         */
        fun clearMetadata() {
            _builder.clearMetadata()
        }
    }
}
