package ru.evlatix.cv.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read-only view shared by FaceSnapshot and its Builder, so code can inspect either without
 * building. Scalar getters return 0 or empty when unset and cannot tell unset from a set default;
 * only face_descriptor has a presence check. An empty matchedUserId means no user was identified.
 * getMatchedUserIdBytes returns the UTF-8 encoding of the same string.
 */
public interface FaceSnapshotOrBuilder extends
    // @@protoc_insertion_point(interface_extends:ru.evlatix.cv.proto.FaceSnapshot)
    MessageLiteOrBuilder {

  /**
   * <pre>
   *  Изображение камеры, нарезанное по детектированному лицу
   * </pre>
   *
   * <code>bytes image = 1;</code>
   * @return The image.
   */
  ByteString getImage();

  /**
   * <pre>
   *  Ширина изображения, в пикселях
   * </pre>
   *
   * <code>int32 image_width_px = 2;</code>
   * @return The imageWidthPx.
   */
  int getImageWidthPx();

  /**
   * <pre>
   *  Высота изображения, в пикселях
   * </pre>
   *
   * <code>int32 image_height_px = 3;</code>
   * @return The imageHeightPx.
   */
  int getImageHeightPx();

  /**
   * <pre>
   *  Дескриптор данного лица
   * </pre>
   *
   * <code>.cv.FaceDescriptor face_descriptor = 4;</code>
   */
  boolean hasFaceDescriptor();
  /**
   * <pre>
   *  Дескриптор данного лица
   * </pre>
   *
   * <code>.cv.FaceDescriptor face_descriptor = 4;</code>
   */
  FaceDescriptor getFaceDescriptor();

  /**
   * <pre>
   *  Идентификатор пользователя. Пустое поле означает, что пользователь не идентифицирован
   * </pre>
   *
   * <code>string matched_user_id = 5;</code>
   * @return The matchedUserId.
   */
  String getMatchedUserId();
  /**
   * <pre>
   *  Идентификатор пользователя. Пустое поле означает, что пользователь не идентифицирован
   * </pre>
   *
   * <code>string matched_user_id = 5;</code>
   * @return The bytes for matchedUserId.
   */
  ByteString getMatchedUserIdBytes();

  /**
   * <pre>
   *  Момент съемки данного кадра
   * </pre>
   *
   * <code>int64 frame_timestamp_ms = 6;</code>
   * @return The frameTimestampMs.
   */
  long getFrameTimestampMs();
}
