/*
 * Holds one ad cue parsed from a manifest: its id, duration, SCTE UPID, avail number and type,
 * plus its parse time, start delay and source lines. Equality and hashing use only the id,
 * duration, UPID, avail number and type, so two parses of the same cue match even when their
 * timing or usage flag differ; isUsing is the only mutable field.
 */
package nsk.ads.sdk.library.adsmanagment.data.cue

data class Cue(
    val cueDateRangeId: String,
    val cueParsingTime: Long,
    val startDelay: Long,
    val cueDuration: Long,
    val scteUpid: String,
    val availNumber: Int,
    val scteType: ScteType,
    val originalManifestLines: List<String>,
    var isUsing: Boolean = false
) {
    /**
     * Only the duration changes. Duration is part of equality, so the result equals this cue only
     * when the new value is the same.
     */
    fun copyWithNewDuration(newDuration: Long): Cue {
        return copy(cueDuration = newDuration, isUsing = this.isUsing) 
    }

    // Equality covers the cue content only; parsing time, start delay, manifest lines and isUsing are ignored.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Cue) return false
        if (cueDateRangeId != other.cueDateRangeId) return false // KotlinCue uses DateRange ID
        if (cueDuration != other.cueDuration) return false
        if (scteUpid != other.scteUpid) return false
        if (availNumber != other.availNumber) return false
        if (scteType != other.scteType) return false
        return true
    }

    /**
     * DATERANGE, EXT_X_SCTE35 and OATCLS cues are opening; any other type, DASH included, is not.
     */
    val isOpening: Boolean
        get() {
            return when (scteType) {
                ScteType.DATERANGE,
                ScteType.EXT_X_SCTE35,
                ScteType.OATCLS -> true
                else -> false
            }
        }

    /**
     * Hashes the same five fields that equals compares, so equal cues share a hash and changing
     * isUsing keeps a cue findable in hash sets.
     */
    override fun hashCode(): Int {
        var result = cueDateRangeId.hashCode() // KotlinCue uses DateRange ID
        result = 31 * result + cueDuration.hashCode()
        result = 31 * result + scteUpid.hashCode()
        result = 31 * result + availNumber
        result = 31 * result + scteType.hashCode()
        return result
    }

    override fun toString(): String {
        return "KotlinCue{" +
                "cueDateRangeId='" + cueDateRangeId + '\'' +
                ", cueParsingTime=" + cueParsingTime +
                ", startDelay=" + startDelay +
                ", duration=" + cueDuration +
                ", scteUpid='" + scteUpid + '\'' +
                ", availNum=" + availNumber +
                ", scteType=" + scteType.name + // Use .name for enums
                ", isUsing=" + isUsing +
                '}'
    }
}
