package ru.evlatix.cv.detection.entity.humans

import ru.evlatix.cv.entity.BoundingBox
import ru.evlatix.cv.entity.HasFrameTime

/**
 * Класс для хранения маски сегментации тела человека.
 *
 * @property data массив данных маски.
 * @property rowCount количество строк в массиве маски.
 * @property columnCount количество столбцов в массиве маски.
 * @property crop рамка, внутри которой найдено тело.
 * @property frameTimestampMs время кадра в мс.
 */
public data class BodyMask(
  public val data: ByteArray,
  public val rowCount: Int,
  public val columnCount: Int,
  public val crop: BoundingBox,
  @get:JvmName("frameTimestampMsValue") val frameTimestampMs: Long,
) : HasFrameTime {
    override fun getFrameTimestampMs(): Long = frameTimestampMs

    override fun getTimePassedAfterFrameMs(): Long = HasFrameTime.DefaultImpls.getTimePassedAfterFrameMs(this)

    /**
     * The crop is left out of equality, so two masks that differ only in their crop compare as
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as BodyMask

        // The byte array is compared by content, because the generated data class equals would
        // compare the array reference.
        if (!data.contentEquals(other.data)) return false
        if (rowCount != other.rowCount) return false
        if (columnCount != other.columnCount) return false
        if (frameTimestampMs != other.frameTimestampMs) return false

        return true
    }

    override fun hashCode(): Int {
        // The hash uses the same fields as equals, crop excluded, so equal masks always get equal
        // hashes.
        var result = data.contentHashCode()
        result = 31 * result + rowCount
        result = 31 * result + columnCount
        result = 31 * result + frameTimestampMs.hashCode()
        return result
    }
}
