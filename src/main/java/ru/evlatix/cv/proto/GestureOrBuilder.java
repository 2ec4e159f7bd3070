package ru.evlatix.cv.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read-only view shared by Gesture and its Builder. Each enum has a raw int getter alongside the
 * typed one, so a wire number this build does not know can still be read. No field has a presence
 * check.
 */
public interface GestureOrBuilder extends
    // @@protoc_insertion_point(interface_extends:cv.Gesture)
    MessageLiteOrBuilder {

  /**
   * <pre>
   *  Тип жеста
   * </pre>
   *
   * @return The type.
   */
  Gesture.Type getType();
  /**
   * <pre>
   *  Тип жеста
   * </pre>
   *
   * @return The enum numeric value on the wire for type.
   */
  int getTypeValue();

  /**
   * <pre>
   *  Провайдер детектора жеста
   * </pre>
   *
   * @return The provider.
   */
  Gesture.Provider getProvider();
  /**
   * <pre>
   *  Провайдер детектора жеста
   * </pre>
   *
   * @return The enum numeric value on the wire for provider.
   */
  int getProviderValue();

  /**
   * @return The frameTimestampMs.
   */
  long getFrameTimestampMs();

  /**
   * @return The metadata.
   */
  String getMetadata();
  /**
   * @return The bytes for metadata.
   */
  ByteString getMetadataBytes();
}
