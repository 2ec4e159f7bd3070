/*
 * Gives Kotlin a block-based way to build and modify UserBase messages, whose single field maps
 * user ids to FaceDescriptor messages. userBase and copy wrap a new or copied builder in a Dsl,
 * run the block, then return _build(). The userIdToFaceDescriptor property exposes the builder's
 * map as a DslMap. The extension functions tagged with UserIdToFaceDescriptorProxy send every
 * write to that map back to the builder.
 */
@file:Suppress("RemoveRedundantQualifierName")

package ru.evlatix.cv.proto

object UserBaseKt {
  @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
  @com.google.protobuf.kotlin.ProtoDslMarker
  class Dsl private constructor(
    private val _builder: ru.evlatix.cv.proto.UserBase.Builder
  ) {
    companion object {
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: ru.evlatix.cv.proto.UserBase.Builder): Dsl = Dsl(builder)
    }

    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): ru.evlatix.cv.proto.UserBase = _builder.build()

    /**
     * An uninstantiable, behaviorless type to represent the field in
     * generics.
     */
    @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
    class UserIdToFaceDescriptorProxy private constructor() : com.google.protobuf.kotlin.DslProxy()
    /**
     * User ids mapped to their face descriptors. */
     val userIdToFaceDescriptor: com.google.protobuf.kotlin.DslMap<kotlin.String, ru.evlatix.cv.proto.FaceDescriptor, UserIdToFaceDescriptorProxy>
      /**
       * A new DslMap is built over the builder's map on every read, so lookups see changes made
       * earlier in the block.
       */
      @kotlin.jvm.JvmSynthetic
      @JvmName("getUserIdToFaceDescriptorMap")
      get() = com.google.protobuf.kotlin.DslMap(
        _builder.getUserIdToFaceDescriptorMap()
      )
    /**
     * Puts the face descriptor of a user. */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("putUserIdToFaceDescriptor")
    fun com.google.protobuf.kotlin.DslMap<kotlin.String, ru.evlatix.cv.proto.FaceDescriptor, UserIdToFaceDescriptorProxy>
      .put(key: kotlin.String, value: ru.evlatix.cv.proto.FaceDescriptor) {
         _builder.putUserIdToFaceDescriptor(key, value)
       }
    /**
     * Puts the face descriptor of a user. */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("setUserIdToFaceDescriptor")
    operator fun com.google.protobuf.kotlin.DslMap<kotlin.String, ru.evlatix.cv.proto.FaceDescriptor, UserIdToFaceDescriptorProxy>
      .set(key: kotlin.String, value: ru.evlatix.cv.proto.FaceDescriptor) {
         // Lets a block write userIdToFaceDescriptor["u1"] = descriptor. It delegates to put, so
         // an id already present gets its descriptor replaced instead of a second entry.
         put(key, value)
       }
    /**
     * Removes the face descriptor of a user. */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("removeUserIdToFaceDescriptor")
    fun com.google.protobuf.kotlin.DslMap<kotlin.String, ru.evlatix.cv.proto.FaceDescriptor, UserIdToFaceDescriptorProxy>
      .remove(key: kotlin.String) {
         _builder.removeUserIdToFaceDescriptor(key)
       }/**
     * Puts all given face descriptors. */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("putAllUserIdToFaceDescriptor")
    fun com.google.protobuf.kotlin.DslMap<kotlin.String, ru.evlatix.cv.proto.FaceDescriptor, UserIdToFaceDescriptorProxy>
      .putAll(map: kotlin.collections.Map<kotlin.String, ru.evlatix.cv.proto.FaceDescriptor>) {
         // Copies each entry of the given map into the builder. Ids already present take the new
         // descriptor, and an empty map changes nothing.
         _builder.putAllUserIdToFaceDescriptor(map)
       }
    /**
     * Removes all face descriptors. */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("clearUserIdToFaceDescriptor")
    fun com.google.protobuf.kotlin.DslMap<kotlin.String, ru.evlatix.cv.proto.FaceDescriptor, UserIdToFaceDescriptorProxy>
      .clear() {
         _builder.clearUserIdToFaceDescriptor()
       }
  }
}

@kotlin.jvm.JvmName("-initializeuserBase")
public inline fun userBase(block: ru.evlatix.cv.proto.UserBaseKt.Dsl.() -> kotlin.Unit): ru.evlatix.cv.proto.UserBase =
  ru.evlatix.cv.proto.UserBaseKt.Dsl._create(ru.evlatix.cv.proto.UserBase.newBuilder()).apply { block() }._build()

/**
 * Starts from toBuilder, so a block that only removes one id yields a copy holding every other
 * entry of this message, and this message itself stays unchanged.
 */
public inline fun ru.evlatix.cv.proto.UserBase.copy(block: ru.evlatix.cv.proto.UserBaseKt.Dsl.() -> kotlin.Unit): ru.evlatix.cv.proto.UserBase =
  ru.evlatix.cv.proto.UserBaseKt.Dsl._create(this.toBuilder()).apply { block() }._build()
